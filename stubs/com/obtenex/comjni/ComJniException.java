// Stand-in for the COM bridge's error (com.obtenex.comjni): unchecked, thrown wherever a call would need Windows COM.
package com.obtenex.comjni;

public class ComJniException extends RuntimeException {
    /** The message of every call that would need Windows COM, which this platform lacks. */
    static final String NO_COM = "Windows COM is not available on this platform";

    public ComJniException(String message) {
        super(message);
    }
}
