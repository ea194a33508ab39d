/*
 * Checks that one numeric property of a stream lies within inclusive bounds. It first adds a
 * not-found fault if the property is missing and then skips the range check. An out-of-range value
 * becomes one fault of the configured severity, worded as a requirement or a recommendation
 * depending on whether that severity is an error.
 */
package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A numeric range validation rule. This will use big decimals to verify the user has passed a numeric value and assert
 * that it falls within the given range.
 * <p>
 */

public final class RangePropertyValidator implements MediaPropertyValidator {
    private final static String WARNING_MSG = "The %s property '%s' had value '%s' but is recommended to be between '%s' and '%s'";
    private final static String ERROR_MSG = "The %s property '%s' had value '%s' but must be between '%s' and '%s'";
    private final MediaProperty property;
    private final MediaStream mediaStream;
    private final Severity severity;
    private final BigDecimal min;
    private final BigDecimal max;

    public RangePropertyValidator(@NotNull final MediaStream mediaStream,
                                  @NotNull final MediaProperty property,
                                  @NotNull final String min,
                                  @NotNull final String max) {
        // Defaults to ERROR_CONSTRAINT severity.
        this(mediaStream, property, Severity.ERROR_CONSTRAINT, min, max);
    }

    public RangePropertyValidator(@NotNull final MediaStream mediaStream,
                                  @NotNull final MediaProperty property,
                                  @NotNull final Severity severity,
                                  @NotNull final String min,
                                  @NotNull final String max) {
        this.property = property;
        this.mediaStream = mediaStream;
        this.severity = severity;
        // Bounds are parsed here, so a non-numeric min or max throws NumberFormatException when
        // the rule is built rather than when it runs.
        this.min = new BigDecimal(min);
        this.max = new BigDecimal(max);
    }

    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        boolean isValid = RequiredPropertyValidator.validatePropertyExists(mediaStream, property, mediaInfo, faults);
        if (isValid) {
            final String currentVal = mediaInfo.get(mediaStream, property);
            // A present but non-numeric value throws NumberFormatException here rather than
            // becoming a fault.
            final BigDecimal dec = new BigDecimal(currentVal);
            // Both ends are inclusive. With min 0 and max 10, the value 10 passes and 10.5 fails,
            // and compareTo ignores scale, so 10.0 counts as equal to 10.
            boolean inBounds = dec.compareTo(min) >= 0 && dec.compareTo(max) <= 0;
            if (!inBounds) {
                // Format arguments in order: stream, property name, parsed value, min, max.
                faults.add(new MediaValidationFault(String.format(getMessage(), mediaStream.toString(), property.getName(),
                        dec, min, max), severity));
            }
        }
        return faults;
    }

    public final String getMessage() {
        return severity.isError() ? ERROR_MSG : WARNING_MSG;
    }
}
