// Stand-in for the embedded Chromium browser's frame load failure event (com.teamdev.jxbrowser.chromium.events).
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.NetError;

import java.util.EventObject;

public class FailLoadingEvent extends EventObject {
    private final String validatedURL;
    private final NetError errorCode;

    public FailLoadingEvent(Object browser, String validatedURL, NetError errorCode) {
        super(browser);
        this.validatedURL = validatedURL;
        this.errorCode = errorCode;
    }

    public String getValidatedURL() {
        return validatedURL;
    }

    public NetError getErrorCode() {
        return errorCode;
    }
}
