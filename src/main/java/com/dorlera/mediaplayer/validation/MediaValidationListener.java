package com.dorlera.mediaplayer.validation;

import java.util.List;

/**
 * Told as a media validator begins and ends each file.
 */
public interface MediaValidationListener {
    /**
     * Comes before endProcessing for the same filePath, so a listener can pair the two calls.
     */
    void beginProcessing(String filePath);

    /**
     * @param faults       the faults found in the file
     * @param hasException whether the file could not be processed
     * @param message      the summary of the result
     */
    void endProcessing(String filePath, List<MediaValidationFault> faults, boolean hasException, String message);
}
