/*
 * Runnable that sets a fixed icon on the panel's home button; setHomeButtonImage passes it to
 * SwingRunner.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class HomeButtonImageUpdater implements Runnable {

	final WebBrowserNavigationPanelImpl	panel;
	final Icon						icon;

	HomeButtonImageUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {
		this.panel = panel;
		this.icon = icon;
	}

	@Override
	public final void run() {
		panel.homeButton.setIcon(icon);
	}
}
