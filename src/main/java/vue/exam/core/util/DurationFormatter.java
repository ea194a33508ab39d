/*
 * Turns a millisecond duration into text laid out by a pattern such as "hh:mm:ss". The constructor
 * splits the pattern once, with a regular expression, into a prefix, optional hour, minute and
 * second tokens with their separators, and a suffix. format then divides the duration into hours,
 * minutes and seconds in that order and hands each count to appendField. Each present unit
 * consumes its share of the duration, so the time of a unit missing from the pattern rolls into
 * the next unit that is present.
 */
package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An immutable formatter of durations in milliseconds. Synchronized methods means there's
 * no harm in invoking them from multiple threads.
 */
public final class DurationFormatter
{
    /**
     * Shared number formats: the two-digit one pads with a leading zero (5 gives "05"), the
     * one-digit one prints at least one digit.
     */
    static final NumberFormat TWO_DIGIT_FORMAT = new DecimalFormat("00");
    static final NumberFormat ONE_DIGIT_FORMAT = new DecimalFormat("0");

    /**
     * The milliseconds in an hour.
     */
    public static final long MILLIS_PER_HOUR = 3600L * 1000L;

    /**
     * The milliseconds in a minute.
     */
    public static final long MILLIS_PER_MINUTE = 60L * 1000L;

    /**
     * The milliseconds in a second.
     */
    public static final long MILLIS_PER_SECOND = 1000L;

    private final String prefix;
    private final String hourToken;
    private final String hourSeparator;
    private final String minuteToken;
    private final String minuteSeparator;
    private final String secondToken;
    private final String suffix;

    /**
     * Constructs a DurationFormatter instance which uses the passed pattern.
     *
     * @param pattern A non-null pattern to use to format durations.
     */
    public DurationFormatter(String pattern)
    {
        Validator.requireNonNull("pattern", (Object) pattern);
        
        // COMMENTS mode makes each "# ...\n" piece a comment and ignores whitespace. Group 1 is
        // the prefix, 3 the hour token, 4 its separator, 6 the minute token, 7 its separator, 8
        // the second token and 9 the suffix; groups 2 and 5 only wrap the optional parts. For
        // example, "hh:mm:ss" gives prefix "", tokens "hh", "mm" and "ss", separators ":" and ":",
        // and suffix "". An absent unit leaves its token and separator null.
        Pattern mypattern = Pattern.compile("" +
                "# Anything before the first hms token.\n" +
                "([^hHmMsS*]*)" +
                "# The optional hour token and separator.\n" +
                "((hh|h|\\*h|HH|H|\\*H)([^mMsS*]*))?" +
                "# The optional minute token and separator.\n" +
                "((mm|m|\\*m|MM|M|\\*M)([^sS*]*))?" +
                "# The optional second token. \n" +
                "(ss|s|\\*s|SS|S|\\*S)?" +
                "# Trailing fun. \n" +
                "(.*)",
                Pattern.COMMENTS);
        Matcher matcher = mypattern.matcher(pattern);
        if (!matcher.matches()) {
        	throw new IllegalStateException("Duration pattern does not match regexp");
        }
        
        this.prefix = matcher.group(1);
        this.hourToken = matcher.group(3);
        this.hourSeparator = matcher.group(4);
        this.minuteToken = matcher.group(6);
        this.minuteSeparator = matcher.group(7);
        this.secondToken = matcher.group(8);
        this.suffix = matcher.group(9);
    }

    /**
     * Formats the passed duration into a string.
     *
     * @param duration The duration to format.
     *
     * @return A non-null string representing the duration.
     */
    public final synchronized String format(long duration)
    {
        StringBuilder out = new StringBuilder(30);
        
        // Handle negative durations.
        long durationInMillis = 0;
        // Only durations of at least one second in magnitude are used. Anything from -999 to 999
        // formats as zero with no sign, while -1500 gives "-" followed by the fields for 1500.
        if (!(duration > -MILLIS_PER_SECOND
                && duration < MILLIS_PER_SECOND)) {
            durationInMillis = Math.abs(duration);
            if (duration < 0) {
                out.append('-');
            }
        }
        
        // Appends <prefix><hour><hourSeparator><minute><minuteSeparator><second><suffix>
        out.append(prefix);

       
        // Starts true and turns false once a field is actually written; each later field receives
        // it, so it knows whether an earlier one was printed.
        boolean isFirstTokenProcessed = true;
        
        if (hourToken != null)
        {
        	// For example, 3,725,000 ms gives 1 hour and leaves 125,000 ms, which then gives 2
        	// minutes and 5 seconds. Without an hour token, the same value yields 62 minutes.
        	long numberHours = durationInMillis / MILLIS_PER_HOUR;
        	durationInMillis -= numberHours * MILLIS_PER_HOUR;
            isFirstTokenProcessed = appendField(out, hourToken, hourSeparator,
                    numberHours, isFirstTokenProcessed);
        }
        
		if (minuteToken != null) {
			long numberMinutes = durationInMillis / MILLIS_PER_MINUTE;
			durationInMillis -= numberMinutes * MILLIS_PER_MINUTE;
			isFirstTokenProcessed = appendField(out, minuteToken, minuteSeparator,
					numberMinutes, isFirstTokenProcessed);
		}
        
        // Seconds are whole, so any leftover milliseconds under a second never reach the output.
        if (secondToken != null) {
			long numberSeconds = durationInMillis / MILLIS_PER_SECOND;
			long numberMillisAwayFromZero = durationInMillis
					- numberSeconds * MILLIS_PER_SECOND;
			// The second field takes no separator, and its returned flag is not needed because no
			// field follows it.
			appendField(out, secondToken, "", numberSeconds,
					isFirstTokenProcessed);
		}
        
        out.append(suffix);
        
        return out.toString();
    }

    /**
     * Writes one field through the token's number format, followed by its separator, but only when
     * DurationToken.shouldAppend agrees. It returns false once something has been written and
     * otherwise returns the incoming flag unchanged, which carries the flag from field to field.
     */
    private static boolean appendField(StringBuilder out, String token,
            String separator, long duration, boolean isFirst)
    {
        boolean returnIsFirst = isFirst;
        DurationToken dt = DurationToken.of(token);
        if (dt.shouldAppend(duration, isFirst)) {
            returnIsFirst = false;
            out.append(TokenNumberFormat.forToken(token).withFirst(isFirst).format(
                    duration));
            out.append(separator);
        }
        return returnIsFirst;
    }
}
