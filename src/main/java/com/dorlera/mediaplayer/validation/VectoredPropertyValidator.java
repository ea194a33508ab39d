/*
 * Checks one property of one media stream against a fixed set of accepted values. validate first
 * calls RequiredPropertyValidator.validatePropertyExists, which may add its own faults to the same
 * list. Only when that reports the property exists is its value read and compared, lowercased,
 * against each accepted value using the configured MatchType. On no match, one fault is added with
 * the configured severity. Its message fills getMessage's template with the stream, property name,
 * actual value and a quoted list of the accepted values.
 */
package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of {@link MediaPropertyValidator} that ensures the value of the given
 * property matches any of the values in the given list of values.
 */
public final class VectoredPropertyValidator implements MediaPropertyValidator {
    /**
     * Format arguments in order are stream, property name, actual value and accepted-value list;
     * WARNING_MSG takes the same four.
     */
    private static final String ERROR_MSG = "The %s property '%s' had value '%s' but must be one of"
        + " [%s]";
    private static final String WARNING_MSG = "The %s property '%s' had value '%s' but is "
        + "recommended to be one of [%s]";

    private final MediaStream mediaStream;

    private final MediaProperty property;
    private final Severity severity;
    private final MatchType matchType;
    private final List<String> values;

    public VectoredPropertyValidator(@NotNull final MediaStream mediaStream,
        @NotNull final MediaProperty property, @NotNull final String... acceptedValues)
    {
        // The short form reports an error and uses exact matching.
        this(mediaStream, property, Severity.ERROR_CONSTRAINT, MatchType.EXACT, acceptedValues);
    }

    public VectoredPropertyValidator(@NotNull final MediaStream mediaStream,
        @NotNull final MediaProperty property, @NotNull final Severity severity,
        @NotNull final MatchType matchType, @NotNull final String... acceptedValues)
    {
        this.property = property;
        this.mediaStream = mediaStream;
        this.severity = severity;
        this.matchType = matchType;

        // The list is fixed-size and backed by the varargs array; with no accepted values, every
        // existing property value produces a fault.
        values = Arrays.asList(acceptedValues);
    }

    /**
     * Checks case-insensitively whether the string matches any of the accepted values.
     */
    private boolean containsIgnoreCase(final String searchString) {
        // Both sides are lowercased with Locale.ENGLISH so the comparison does not follow
        // locale-specific case rules such as the Turkish dotted I.
        final String lowerCaseSearchString = searchString.toLowerCase(Locale.ENGLISH);

        for (final String currentWord : values) {
            final String lowerCaseCurrentWord = currentWord.toLowerCase(Locale.ENGLISH);

            // The actual value is passed first and the accepted value second; the first match ends
            // the search.
            if (matchType.matches(lowerCaseSearchString, lowerCaseCurrentWord)) {
                return true;
            }
        }
        return false;
    }

    private String getValuesList() {
        final StringBuilder buf = new StringBuilder();
        for (final String value : values) {
            // A separator is written only before the second and later entries, so "mp4" and "mkv"
            // give 'mp4', 'mkv'.
            if (buf.length() != 0) {
                buf.append(", ");
            }

            buf.append("'");
            buf.append(value);
            buf.append("'");
        }

        return buf.toString();
    }

    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        final List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();

        final boolean exists = RequiredPropertyValidator.validatePropertyExists(mediaStream,
            property, mediaInfo, faults);

        // A missing property is left to the faults added by the existence check, so no value fault
        // is added on top.
        if (exists) {
            final String actualValue = mediaInfo.get(mediaStream, property);

            if (!containsIgnoreCase(actualValue)) {
                final MediaValidationFault fault = new MediaValidationFault(
                    String.format(getMessage(), mediaStream.toString(), property.getName(),
                        actualValue, getValuesList()), severity);

                faults.add(fault);
            }
        }

        return faults;
    }

    public final String getMessage() {
        final String message;
        // Any severity that is not an error uses the "recommended" wording.
        if (severity.isError()) {
            message = ERROR_MSG;
        } else {
            message = WARNING_MSG;
        }
        return message;
    }
}
