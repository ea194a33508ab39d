package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.List;

/**
 * Checks the properties of a media file.
 */
public interface MediaPropertyValidator {
    /**
     * @return the faults found, empty when there are none
     */
    List<MediaValidationFault> validate(PVMediaInfo mediaInfo);
}
