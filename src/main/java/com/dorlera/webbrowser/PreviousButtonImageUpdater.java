/*
 * Runnable that sets a fixed icon on the panel's previous button; setPreviousButtonImage passes it
 * to SwingRunner when called.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class PreviousButtonImageUpdater implements Runnable {

	final Icon						icon;
	final WebBrowserNavigationPanelImpl panel;

	PreviousButtonImageUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {

		this.panel = panel;
		this.icon = icon;

	}

	@Override
	public final void run() {
		panel.previousButton.setIcon(icon);
	}
}
