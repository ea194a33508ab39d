/*
 * Lists the reasons for falling back to a legacy player, each with a readable label.
 */
package com.dorlera.mediaplayer.validation;

public enum LegacyReason {
    LEGACY_OS("Legacy Operating System"),
    LEGACY_MEDIA_TYPE("Known Legacy Media Type"),
    COMPATIBILITY_ERROR("Compatibility Validation Error"),
    OVERRIDE("Legacy Player Override Engaged");

    private String reason;

    private LegacyReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the label, not the constant name, so string concatenation and formatting show the
     * readable text.
     */
    @Override
    public final String toString() {
        return reason;
    }

}
