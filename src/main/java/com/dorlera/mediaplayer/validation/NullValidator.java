package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.Collections;
import java.util.List;

/**
 * The null validation rule.  It never reports any faults; it is the default validator used when the condition of a
 * ConditionalPropertyValidator is not met.
 */
public class NullValidator implements MediaPropertyValidator {
    /**
     * Returns a shared immutable empty list, so callers must not add to it.
     */
    @Override
    public List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        return Collections.emptyList();
    }
}
