/*
 * Runnable that sets a fixed Color as the navigation panel's background; setBackgroundColor passes
 * it to SwingRunner.
 */
package com.dorlera.webbrowser;

import java.awt.Color;

final class BackgroundColorUpdater implements Runnable {

	final WebBrowserNavigationPanelImpl panel;
	final Color color;

	BackgroundColorUpdater(WebBrowserNavigationPanelImpl panel, Color color) {
		this.panel = panel;
		this.color = color;
	}

	@Override
	public final void run() {
		panel.setBackground(color);
	}
}
