// Stand-in for the embedded Chromium browser's Swing view (com.teamdev.jxbrowser.chromium.swing): an empty JComponent
// that keeps the browser handed over.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;

import javax.swing.JComponent;

public class BrowserView extends JComponent {
    private final Browser browser;

    public BrowserView(Browser browser) {
        this.browser = browser;
    }
}
