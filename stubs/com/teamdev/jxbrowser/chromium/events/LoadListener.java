// Stand-in for the embedded Chromium browser's load listener (com.teamdev.jxbrowser.chromium.events).
package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface LoadListener extends EventListener {
    void onStartLoadingFrame(StartLoadingEvent event);

    void onFinishLoadingFrame(FinishLoadingEvent event);

    void onFailLoadingFrame(FailLoadingEvent event);
}
