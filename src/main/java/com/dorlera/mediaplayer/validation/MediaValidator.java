package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.MediaInfo;
import com.dorlera.mediaplayer.mediaInfo.MediaProperty;
import com.dorlera.mediaplayer.mediaInfo.MediaStream;
import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The media validation rule runner.  Processes a set of validation rules against a set of content items and applies
 * them in a predetermined order applying the following criteria:
 * Does the property meet a condition
 * Does the property fall within a defined range?
 * Does the property match scalar value?

 * The content items are then validated by the applicable rules and an audit trail is produced.
 */
public class MediaValidator {
    private static final Logger LOG = Logger.getLogger(MediaValidator.class);
    private final Map<String, MediaPropertyValidator> propertyValidators;  // From Spring config
    private final Map<String, MediaPropertyValidator> legacyMediaValidators; // From Spring config

    private MediaValidator(Map<String, MediaPropertyValidator> propertyValidators,
                           Map<String, MediaPropertyValidator> legacyMediaValidators) {
        this.propertyValidators = propertyValidators;
        this.legacyMediaValidators = legacyMediaValidators;
    }

    /**
     * Builds a summary such as "warnings=2, errors=1"; an empty list gives defaultMessage instead.
     */
    private static String getMessage(final List<MediaValidationFault> mediaValidationList, final String defaultMessage) {
        String message = StringUtils.EMPTY;
        if (mediaValidationList.isEmpty()) {
            message = defaultMessage;
        } else {
            final Iterator iterator = mediaValidationList.iterator();
            int warnings = 0;
            int errors = 0;
            while (iterator.hasNext()) {
                final MediaValidationFault fault = (MediaValidationFault) iterator.next();
                if (fault.isError()) {
                    errors++;
                } else {
                    warnings++;
                }
            }
            if (warnings > 0) {
                message += "warnings=" + warnings;
            }
            if (errors > 0) {
                if (warnings > 0) {
                    message += ", ";
                }
                message += "errors=" + errors;
            }
        }
        return message;
    }

    /**
     * Run a set of validation rules against a list of content items
     *
     * @param files    files to be validated against rules
     * @param format   media type to load
     * @param listener fired off to update gui fields
     * @return fault objects
     */
    public List<MediaValidationFault> validate(@NotNull final List<File> files, @NotNull final String format, @Nullable final MediaValidationListener listener) {
        List<MediaValidationFault> allFaults = new ArrayList<MediaValidationFault>();
        for (final File file : files) {
            List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
            if (listener != null) {
                listener.beginProcessing(file.getAbsolutePath());
            }
            // Files that are missing or are directories are reported as skipped with no faults
            // added and are never opened.
            if (file.isFile() && file.exists()) {
                final MediaInfo mediaInfo = new MediaInfo(file.getAbsolutePath());
                try {
                    // Any failure while opening or validating becomes a compatibility fault, so
                    // one bad file does not stop the batch.
                    mediaInfo.open(file.getAbsolutePath(), format);
                    faults.addAll(validate(mediaInfo, listener, file.getAbsolutePath()));
                } catch (Exception e) {
                    final String message = String.format("Unexpected error opening media file '%s'\n%s", file.getAbsoluteFile(), e.getMessage());
                    LOG.error(message, e);
                    faults.add(new MediaValidationFault(message, Severity.ERROR_COMPATIBILITY));
                    if (listener != null) {
                        listener.endProcessing(file.getAbsolutePath(), faults, true, message);
                    }
                } finally {
                    // Closed even on failure, to release whatever the media reader holds.
                    mediaInfo.close();
                }
            } else {
                if (listener != null) {
                    listener.endProcessing(file.getAbsolutePath(), faults, true, "Invalid File...SKIPPED");
                }
            }
            allFaults.addAll(faults);
        }
        return allFaults;
    }

    /**
     * Takes file content items and transforms them into property objects that can be processed by validation rules
     *
     * @param listener  fired off to update gui fields
     * @param filePath  used to display on audit trail
     */
    public List<MediaValidationFault> validate(@NotNull PVMediaInfo mediaInfo,
                                               @Nullable final MediaValidationListener listener,
                                               @Nullable final String filePath) {
        // hasException tells the listener the file was not fully processed.
        boolean hasException = false;
        String message = "OK";
        final List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();

        try {
            // A missing format property throws here and is reported through the catch below as
            // "Unable to process file". Locale.ENGLISH keeps the key independent of the default
            // locale.
            String format = mediaInfo.get(MediaStream.GENERAL, MediaProperty.FORMAT).toUpperCase(Locale.ENGLISH);
            MediaPropertyValidator validator = getPropertyValidator(format);
            if (validator == null) {
                message = String.format("No validators exist for format '%s'. Assume playback with Legacy Media Player", format);
                // An unknown format is a compatibility fault, not an exception, yet it is still
                // flagged as not fully processed.
                faults.add(new MediaValidationFault(message, Severity.ERROR_COMPATIBILITY));
                hasException = true;
            } else {
                faults.addAll(validator.validate(mediaInfo));
            }
        } catch (final Exception e) {
            // Faults found before the exception are kept and passed on.
            message = "Unable to process file" + (filePath == null ? "." : filePath);
            LOG.error(message, e);
            faults.add(new MediaValidationFault(message, Severity.ERROR_COMPATIBILITY));
            hasException = true;
        }


        if (listener != null) {
            listener.endProcessing(filePath, faults, hasException, getMessage(faults, message));
        }

        return faults;
    }

    private MediaPropertyValidator getPropertyValidator(String format) {
        // Legacy validators take precedence when both maps hold the same format key.
        MediaPropertyValidator validator = legacyMediaValidators.get(format);
        if (validator == null) {
            validator = propertyValidators.get(format);
        }
        return validator;
    }
}
