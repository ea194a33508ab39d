// Stand-in for the embedded Chromium browser's empty load listener (com.teamdev.jxbrowser.chromium.events).
package com.teamdev.jxbrowser.chromium.events;

public abstract class LoadAdapter implements LoadListener {
    public LoadAdapter() {
    }

    @Override
    public void onStartLoadingFrame(StartLoadingEvent event) {
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }

    @Override
    public void onFailLoadingFrame(FailLoadingEvent event) {
    }
}
