/*
 * Three fault severities; isError is true for both error kinds and false only for WARNING.
 */
package com.dorlera.mediaplayer.validation;

public enum Severity {
    ERROR_CONSTRAINT,
    ERROR_COMPATIBILITY,
    WARNING;

    public final boolean isError() {
        return this.equals(ERROR_CONSTRAINT) || this.equals(ERROR_COMPATIBILITY);
    }
}
