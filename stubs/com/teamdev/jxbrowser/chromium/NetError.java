// Stand-in for the embedded Chromium browser's network error code (com.teamdev.jxbrowser.chromium).
package com.teamdev.jxbrowser.chromium;

public class NetError {
    private final int errorCode;

    public NetError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
