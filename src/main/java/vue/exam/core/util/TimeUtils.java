/*
 * Formats the present moment as text with the shared date-time pattern, optionally with the
 * seconds field zeroed.
 */
package vue.exam.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A utility object for all related date and time methods
 *
 */
public class TimeUtils {
    public static final String DATE_TIME_FORMAT = DateTimeConstants.DATE_TIME_FORMAT;

    private TimeUtils() {
        // do nothing
    }

    public static DateFormat getSimpleDateFormat() {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. It uses the
        // default time zone, printed as an offset such as +05:30 or Z.
        return new SimpleDateFormat(DATE_TIME_FORMAT);
    }

    public static String getCurrentTime() {
        return getCurrentTime(false);
    }

    public static String getCurrentTime(boolean setZeroSeconds) {
        Date current;
        if (!setZeroSeconds) {
            current = new Date();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Milliseconds remain set, but the pattern never prints them.
            calendar.set(Calendar.SECOND, 00);
            current = calendar.getTime();
        }

        return getSimpleDateFormat().format(current);
    }
}
