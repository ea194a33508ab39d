/*
 * Rejects media whose general container format exactly equals one of the listed names after
 * lower-casing, adding one ERROR_COMPATIBILITY fault. Any other format gives no fault.
 */
package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Check property against unsupported formats
 * <p>
 */
public final class UnsupportedFormatPropertyValidator implements MediaPropertyValidator {
    private static final List<String> UNSUPPORTED_GENERAL_FORMATS = Arrays.asList("windows media", "avi");

    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        // Lower-cased with the English locale before a whole-string match, so "AVI" matches but
        // "avi 2" does not.
        final String format = mediaInfo.get(MediaStream.GENERAL, MediaProperty.FORMAT).toLowerCase(Locale.ENGLISH);
        if (UNSUPPORTED_GENERAL_FORMATS.contains(format)) {
            faults.add(new MediaValidationFault(String.format("The container format '%s' is not supported.", format),
                    Severity.ERROR_COMPATIBILITY));
        }
        return faults;
    }
}
