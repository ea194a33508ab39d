/*
 * Runnable that sets a fixed icon on the panel's next button; setNextButtonImage passes it to
 * SwingRunner.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class NextButtonImageUpdater implements Runnable {

	final Icon						icon;
	final WebBrowserNavigationPanelImpl panel;

	NextButtonImageUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {
		this.panel = panel;
		this.icon = icon;
	}

	@Override
	public final void run() {
		panel.nextButton.setIcon(icon);
	}
}
