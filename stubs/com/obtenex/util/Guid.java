// Stand-in for the COM bridge's GUID type (com.obtenex.util): holds the four parts the caller hands over.
package com.obtenex.util;

public class Guid {
    private final int data1;
    private final short data2;
    private final short data3;
    private final char[] data4;

    public Guid(int data1, short data2, short data3, char[] data4) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.format("{%08X-%04X-%04X", data1, data2 & 0xFFFF, data3 & 0xFFFF));
        for (int i = 0; i < data4.length; i++) {
            sb.append(i == 0 || i == 2 ? "-" : "").append(String.format("%02X", data4[i] & 0xFF));
        }
        return sb.append('}').toString();
    }
}
