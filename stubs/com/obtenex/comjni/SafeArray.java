// Stand-in for the COM bridge's SAFEARRAY (com.obtenex.comjni): keeps the bytes the caller hands over.
package com.obtenex.comjni;

public class SafeArray {
    private final byte[] bytes;

    public SafeArray(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] getByteArray() {
        return bytes.clone();
    }
}
