/*
 * Compares one stream property against an expected string using a MatchType strategy, after
 * confirming the property exists. When the comparison fails it adds one fault of the configured
 * severity. A missing property yields only the not-found fault.
 */
package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class ScalarPropertyValidator implements MediaPropertyValidator {
    private final static String WARNING_MSG = "The %s property '%s' had value '%s' but a value of '%s' is recommended";
    private final static String ERROR_MSG = "The %s property '%s' had value '%s' but must be '%s'";
    private final MediaProperty property;
    private final MediaStream mediaStream;
    private final Severity severity;
    private final MatchType matchType;
    private final String value;

    public ScalarPropertyValidator(@NotNull final MediaStream mediaStream, @NotNull final MediaProperty property,
                                   @NotNull final String expectedValue) {
        // Defaults to ERROR_CONSTRAINT severity and EXACT matching.
        this(mediaStream, property, Severity.ERROR_CONSTRAINT, MatchType.EXACT, expectedValue);
    }

    public ScalarPropertyValidator(@NotNull final MediaStream mediaStream, @NotNull final MediaProperty property,
                                   @NotNull final Severity severity, @NotNull final String expectedValue) {
        this(mediaStream, property, severity, MatchType.EXACT, expectedValue);
    }

    public ScalarPropertyValidator(@NotNull final MediaStream mediaStream, @NotNull final MediaProperty property,
                                   @NotNull final Severity severity, @NotNull final MatchType matchType, @NotNull final String expectedValue) {
        this.property = property;
        // Stored without case conversion, while the actual value is upper-cased before matching.
        // How a lower-case expected value compares therefore depends on the MatchType.
        this.value = expectedValue;
        this.mediaStream = mediaStream;
        this.severity = severity;
        this.matchType = matchType;
    }

    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        boolean isValid = RequiredPropertyValidator.validatePropertyExists(mediaStream, property, mediaInfo, faults);
        if (isValid) {
            final String currentVal = mediaInfo.get(mediaStream, property);
            // Upper-cases with the English locale so the result doesn't vary with the default
            // locale. A null value, which the existence check already rules out, would map to an
            // empty string.
            if (!matchType.matches(currentVal == null ? "" : currentVal.toUpperCase(Locale.ENGLISH), value)) {
                // The message shows the original value, not the upper-cased one used for matching.
                faults.add(new MediaValidationFault(String.format(getMessage(), mediaStream.toString(), property.getName(), currentVal, value), severity));
            }
        }
        return faults;
    }

    /**
     * Picks the requirement wording for error severities and the recommendation wording for
     * WARNING.
     */
    public final String getMessage() {
        return severity.isError() ? ERROR_MSG : WARNING_MSG;
    }
}
