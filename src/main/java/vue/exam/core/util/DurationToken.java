package vue.exam.core.util;

import java.util.Locale;

/**
 * When a field of a {@link DurationFormatter} pattern is shown: a lower-case token (h, mm, *s) is
 * always shown; an upper-case token (H, MM, *S) is left out while it is zero and no field before
 * it has been shown.
 */
enum DurationToken
{
    ALWAYS,
    UNLESS_LEADING_ZERO;

    static DurationToken of(String token)
    {
        // The case of the token's letter decides, so "*H" acts as "H" does.
        String letter = token.substring(token.length() - 1);

        // Characters without case, such as digits, equal their upper case, so they count as
        // UNLESS_LEADING_ZERO. An empty token throws StringIndexOutOfBoundsException.
        return letter.equals(letter.toUpperCase(Locale.ENGLISH)) ? UNLESS_LEADING_ZERO : ALWAYS;
    }

    boolean shouldAppend(long duration, boolean isFirst)
    {
        // For "H" with duration 0 and isFirst true the field is skipped. Once an earlier field was
        // shown, isFirst is false and even 0 is shown.
        return this == ALWAYS || duration != 0 || !isFirst;
    }
}
