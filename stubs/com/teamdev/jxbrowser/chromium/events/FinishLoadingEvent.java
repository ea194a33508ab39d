// Stand-in for the embedded Chromium browser's frame loading event (com.teamdev.jxbrowser.chromium.events).
package com.teamdev.jxbrowser.chromium.events;

import java.util.EventObject;

public class FinishLoadingEvent extends EventObject {
    private final String validatedURL;

    public FinishLoadingEvent(Object browser, String validatedURL) {
        super(browser);
        this.validatedURL = validatedURL;
    }

    public String getValidatedURL() {
        return validatedURL;
    }
}
