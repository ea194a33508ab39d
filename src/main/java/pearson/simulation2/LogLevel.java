/*
 * Three logging levels, each mapped to the log4j Level of the same name.
 */
package pearson.simulation2;

import org.apache.log4j.Level;

public enum LogLevel {

    ERROR(Level.ERROR),
    INFO(Level.INFO),
    DEBUG(Level.DEBUG);
    private final Level level;

    private LogLevel(final Level level) {
        this.level = level;
    }

    public final Level getLevel() {
        return level;
    }

}
