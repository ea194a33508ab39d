package pearson.messages;

import org.apache.log4j.Level;

/**
 * A collection of predefined priority levels for messages. Each priority is
 * assigned an integer priority used for sorting and an equivalent Log4j level.
 */
public enum Priority {

    /**
     * Sort values increase with severity. TRACE sits below DEBUG at -1.
     */
    TRACE(-1, Level.TRACE),
    DEBUG(0, Level.DEBUG),
    INFO(100, Level.INFO),
    WARNING(200, Level.WARN),
    ERROR(300, Level.ERROR),
    FATAL(400, Level.FATAL);

    private final Integer value;

    private final Level log4jLevel;

    /**
     * The value stays boxed because compareTo calls Integer.compareTo on it.
     */
    private Priority(Integer value, final Level log4jLevel) {
        this.value = value;
        this.log4jLevel = log4jLevel;
    }

    public final Integer getValue() {
        return value;
    }

    public final Level getLog4jLevel() {
        return log4jLevel;
    }
}
