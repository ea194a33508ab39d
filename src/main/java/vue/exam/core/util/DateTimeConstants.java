package vue.exam.core.util;

/**
 * Date and time formatting constants.
 */
public final class DateTimeConstants {
    /**
     * ISO 8601 date and time with seconds and a zone offset such as "+05:00", or "Z" for UTC.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    private DateTimeConstants() {
        // This is a utility class -- no instantiation is allowed.
    }
}
