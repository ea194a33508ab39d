package com.dorlera.mediaplayer.validation;

import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A composite rule that accepts an arbitrary number of media validators to use as property validation selectors
 * The Media Validation Context uses spring beans to compile a list of media rules and then applies them to a list of
 * content items.
 */
public final class CompositeMediaPropertyValidator implements MediaPropertyValidator {
    /**
     * Fixed-size list backed by the constructor array; validators run in the order given.
     */
    private List<MediaPropertyValidator> validators;

    public CompositeMediaPropertyValidator(final MediaPropertyValidator... validators) {
        this.validators = Arrays.asList(validators);
    }

    /**
     * Collects every child's faults in order and never stops early, so an empty list means every
     * child passed.
     */
    @Override
    public final List<MediaValidationFault> validate(final PVMediaInfo mediaInfo) {
        List<MediaValidationFault> faults = new ArrayList<MediaValidationFault>();
        for (MediaPropertyValidator validator : validators) {
            faults.addAll(validator.validate(mediaInfo));
        }
        return faults;
    }
}
