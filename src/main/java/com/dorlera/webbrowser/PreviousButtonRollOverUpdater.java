/*
 * Runnable that sets the rollover icon of the panel's previous button;
 * setPreviousButtonRollOverImage passes it to SwingRunner.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class PreviousButtonRollOverUpdater implements Runnable {

	final Icon						icon;
	final WebBrowserNavigationPanelImpl panel;

	PreviousButtonRollOverUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {
		this.panel = panel;
		this.icon = icon;
	}

	@Override
	public final void run() {
		panel.previousButton.setRolloverIcon(icon);
	}
}
