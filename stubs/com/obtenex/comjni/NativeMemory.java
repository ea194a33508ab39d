// Stand-in for the COM bridge's native memory buffer (com.obtenex.comjni): keeps the value the caller sets.
package com.obtenex.comjni;

public class NativeMemory {
    private int buffer;

    public NativeMemory() {
    }

    public void initializeBuffer(int value) {
        buffer = value;
    }

    public int getBuffer() {
        return buffer;
    }
}
