package com.dorlera.mediaplayer.validation;

/**
 * A validation fault detected when processing media items.  This fault is returned for a particular content item
 * when it fails a validation check
 */
public class MediaValidationFault {
    private final String description;
    private final Severity severity;

    /**
     * Defaults to ERROR_CONSTRAINT, so a fault created without a severity counts as an error.
     */
    public MediaValidationFault(String description) {
        this(description, Severity.ERROR_CONSTRAINT);
    }

    public MediaValidationFault(String description, Severity severity) {
        this.description = description;
        this.severity = severity;
    }

    /**
     * A null severity throws here.
     */
    public boolean isError() {
        return severity.isError();
    }

    public Severity getSeverity() {
        return this.severity;
    }

    public String getDescription() {
        return this.description;
    }
}
