/*
 * Runnable that sets the rollover icon of the panel's home button; setHomeButtonRollOverImage
 * passes it to SwingRunner.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class HomeButtonRollOverUpdater implements Runnable {

	final Icon						icon;
	final WebBrowserNavigationPanelImpl panel;

	HomeButtonRollOverUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {
		this.panel = panel;
		this.icon = icon;
	}

	@Override
	public final void run() {
		panel.homeButton.setRolloverIcon(icon);
	}
}
