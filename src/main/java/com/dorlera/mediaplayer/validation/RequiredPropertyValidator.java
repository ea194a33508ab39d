/*
 * Flags a stream property as missing when its value is null or empty. It also offers a static
 * helper that other rules call first, gating their value checks on the property being present.
 */
package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A required property validation rule.  This will be applied to all validations to verify the property exists
 * before running further validation checks
 */
public final class RequiredPropertyValidator implements MediaPropertyValidator {
    private static String NOT_FOUND_MSG = "The %s property '%s' could not be found";
    private final MediaStream mediaStream;
    private final MediaProperty property;


    public RequiredPropertyValidator(@NotNull final MediaStream mediaStream, @NotNull final MediaProperty property) {
        this.property = property;
        this.mediaStream = mediaStream;
    }

    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        final List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        final String retVal = mediaInfo.get(mediaStream, property);
        if (retVal == null || retVal.isEmpty()) {
            // A missing property is reported as ERROR_COMPATIBILITY, not the ERROR_CONSTRAINT
            // default, so isError is true. The message uses the stream's and property's toString.
            faults.add(new MediaValidationFault(String.format(NOT_FOUND_MSG, mediaStream, property), Severity.ERROR_COMPATIBILITY));
        }
        return faults;
    }

    /**
     * Appends any not-found fault to the caller's list and returns false so the caller skips its
     * value checks. It returns true and leaves the list unchanged when the property has a
     * non-empty value.
     */
    public static boolean validatePropertyExists(@NotNull final MediaStream mediaStream, @NotNull final MediaProperty property, final PVMediaInfo mediaInfo, final List<MediaValidationFault> faults) {
        final RequiredPropertyValidator propertyValidator = new RequiredPropertyValidator(mediaStream, property);
        final List<MediaValidationFault> retVal = propertyValidator.validate(mediaInfo);
        if (!retVal.isEmpty()) {
            faults.addAll(retVal);
            return false;
        }
        return true;
    }
}
