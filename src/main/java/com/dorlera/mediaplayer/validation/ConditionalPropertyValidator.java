package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A conditional validation rule.  If the property exists and passes any required filters set in the context, it will
 * then use the conditionMetValidator on the list of media items.
 * If the property exists but does not pass the filter set, the conditionNotMetValidator is run on the media items.
 */

public final class ConditionalPropertyValidator implements MediaPropertyValidator {
    /**
     * Runs one of two validators, chosen by whether a single property is present and matches the
     * optional filter.
     */
    private final MediaStream mediaStream;
    private final MediaProperty property;
    private final MediaPropertyValidator conditionMetValidator;
    private final MediaPropertyValidator conditionNotMetValidator;
    private final String filter;

    public ConditionalPropertyValidator(@NotNull final MediaStream mediaStream,
                                        @NotNull final MediaProperty property,
                                        @NotNull final MediaPropertyValidator conditionMetValidator,
                                        @Nullable final String filter) {
        // Without an else-branch validator the not-met case reports nothing.
        this(mediaStream, property, conditionMetValidator, new NullValidator(), filter);

    }

    public ConditionalPropertyValidator(@NotNull final MediaStream mediaStream,
                                        @NotNull final MediaProperty property,
                                        @NotNull final MediaPropertyValidator conditionMetValidator,
                                        @NotNull final MediaPropertyValidator conditionNotMetValidator,
                                        @Nullable final String filter) {

        this.mediaStream = mediaStream;
        this.property = property;
        this.conditionMetValidator = conditionMetValidator;
        this.conditionNotMetValidator = conditionNotMetValidator;
        this.filter = filter;
    }

    /**
     * A missing or empty property takes the not-met branch, the same as a filter mismatch.
     */
    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        if (isValidated(mediaInfo.get(this.mediaStream, this.property))) {
            faults.addAll(this.conditionMetValidator.validate(mediaInfo));
        } else {
            faults.addAll(this.conditionNotMetValidator.validate(mediaInfo));
        }

        return faults;
    }

    /**
     * Check the filter against the value passed in.  Validation succeeds if the value is found and matches any filter set
     */
    private boolean isValidated(@Nullable final String value) {
        // Null and empty both count as absent.
        if (value == null || value.isEmpty()) {
            return false;
        }

        // With no filter, any non-empty value meets the condition; otherwise the comparison
        // ignores case.
        return filter == null || filter.equalsIgnoreCase(value);
    }
}
