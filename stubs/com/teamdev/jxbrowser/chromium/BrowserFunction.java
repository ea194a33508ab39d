// Stand-in for the embedded Chromium browser's Java function callable from JavaScript (com.teamdev.jxbrowser.chromium).
package com.teamdev.jxbrowser.chromium;

public interface BrowserFunction {
    JSValue invoke(JSValue... args);
}
