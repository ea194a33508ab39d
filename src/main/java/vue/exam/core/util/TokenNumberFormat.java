package vue.exam.core.util;

import java.text.NumberFormat;

/**
 * The number format of a {@link DurationFormatter} field: two digits for a doubled letter (hh),
 * one digit at least for a single letter (h); a starred token (*h) takes one digit at least as
 * the first field shown and two digits after it.
 */
final class TokenNumberFormat
{
    private final boolean starred;
    private final NumberFormat format;

    private TokenNumberFormat(boolean starred, NumberFormat format)
    {
        this.starred = starred;
        this.format = format;
    }

    static TokenNumberFormat forToken(String token)
    {
        boolean starred = token.startsWith("*");

        // "hh" gets two digits; "h", "hhh" and "*h" get one. A starred token is given its real
        // width by withFirst.
        return new TokenNumberFormat(starred, (token.length() == 2 && !starred)
                ? DurationFormatter.TWO_DIGIT_FORMAT : DurationFormatter.ONE_DIGIT_FORMAT);
    }

    TokenNumberFormat withFirst(boolean isFirst)
    {
        // A new instance is made, so the shared starred format is never changed; an unstarred
        // format is returned as it is.
        return starred ? new TokenNumberFormat(true, isFirst
                ? DurationFormatter.ONE_DIGIT_FORMAT : DurationFormatter.TWO_DIGIT_FORMAT) : this;
    }

    String format(long number)
    {
        return format.format(number);
    }
}
