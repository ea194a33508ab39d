/*
 * Holds a span of milliseconds and converts it to and from the hour-minute-second subset of ISO
 * 8601 durations. makeDuration validates the text, then sums each number times its unit size from
 * the unit table. The getters split the stored total into whole units, and toISO8601Format
 * rebuilds text from those parts.
 */
package vue.exam.core.util;

import com.dorlera.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class Duration {
    public static final long HOUR_IN_MILLISECONDS = 1000 * 60 * 60;
    public static final long MINUTE_IN_MILLISECONDS = 1000 * 60;
    public static final long SECOND_IN_MILLISECONDS = 1000;
    /**
     * Maps each unit letter to its length in milliseconds, for use by makeDuration.
     */
    private static final Map<String, Long> unitMillis = new HashMap<String, Long>(4);

    static {
        unitMillis.put("H", HOUR_IN_MILLISECONDS);
        unitMillis.put("M", MINUTE_IN_MILLISECONDS);
        unitMillis.put("S", SECOND_IN_MILLISECONDS);
    }

    private final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }

    public long getHours() {
        return this.millis / HOUR_IN_MILLISECONDS;
    }

    public long getMilliseconds(boolean excludeSecond) {
        if (excludeSecond) {
            return (this.millis % SECOND_IN_MILLISECONDS);
        } else {
            return (this.millis);
        }
    }

    public long getMinutes(boolean excludeHour) {
        if (excludeHour) {
            // With excludeHour this gives the minutes left after whole hours: 5405000 ms gives 30,
            // and otherwise 90.
            return (this.millis % HOUR_IN_MILLISECONDS) / MINUTE_IN_MILLISECONDS;
        } else {
            return (this.millis / MINUTE_IN_MILLISECONDS);
        }
    }

    public long getSeconds(boolean excludeMinute) {
        if (excludeMinute) {
            return (this.millis % MINUTE_IN_MILLISECONDS) / SECOND_IN_MILLISECONDS;
        } else {
            return (this.millis / SECOND_IN_MILLISECONDS);
        }
    }

    public static Duration makeDuration(String iso8601Period) {
        if (StringUtils2.isBlank(iso8601Period)) {
            throw new IllegalArgumentException("Empty: iso8601Period");
        }

        if (!iso8601Period.startsWith("PT")) {
            throw new IllegalArgumentException("ISO 8601 Duration must start with PT");
        }

        // Only digits may precede H, M and S, in that order and each at most once. Bare PT passes
        // and yields zero, while days, fractions and signs are rejected.
        if (!iso8601Period.matches("^PT(\\d+H)?(\\d+M)?(\\d+S)?$")) {
            throw new NumberFormatException(iso8601Period + " is not a valid ISO 8601.  The correct format of a ISO 8601 is PTnHnMnS.");
        }

        long result = 0;
        Long multiplier = null;
        Long previous = 0L;

        iso8601Period = iso8601Period.substring(2).toUpperCase();

        // Returning delimiters splits "1H30M5S" into 1, H, 30, M, 5, S, so each number is held in
        // previous until its unit letter arrives.
        StringTokenizer tokenizer = new StringTokenizer(iso8601Period, "HMS", true);

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();

            if (unitMillis.containsKey(token)) {
                multiplier = unitMillis.get(token.toUpperCase());

                // For PT1H30M5S this sums 3600000 + 1800000 + 5000 = 5405000.
                result += previous * multiplier;
            } else {
                // A digit run too large for a long makes Long.valueOf throw NumberFormatException.
                previous = Long.valueOf(token);

                if (previous < 0) {
                    throw new NumberFormatException("Encountered value of " + previous + ". Values must be >= 0.");
                }
            }
        }

        return (new Duration(result));
    }

    /**
     * Zero parts are omitted and leftover milliseconds are dropped: 5405000 gives PT1H30M5S, and
     * 500 gives PT0S.
     */
    public String toISO8601Format() {
        String ISO8601Duration = "PT";
        long hours = getHours();
        if (hours > 0) {
            ISO8601Duration = ISO8601Duration + hours + "H";
        }
        long minutes = getMinutes(true);
        if (minutes > 0) {
            ISO8601Duration = ISO8601Duration + minutes + "M";
        }
        long seconds = getSeconds(true);
        if (seconds > 0) {
            ISO8601Duration = ISO8601Duration + seconds + "S";
        }
        if (ISO8601Duration.equalsIgnoreCase("PT")) {
            ISO8601Duration = "PT0S";
        }
        return ISO8601Duration;
    }

}
