/*
 * Runnable that sets the rollover icon of the panel's next button; setNextButtonRollOverImage
 * passes it to SwingRunner.
 */
package com.dorlera.webbrowser;

import javax.swing.Icon;

final class NextButtonRollOverUpdater implements Runnable {

	final Icon						icon;
	final WebBrowserNavigationPanelImpl panel;

	NextButtonRollOverUpdater(WebBrowserNavigationPanelImpl panel, Icon icon) {
		this.panel = panel;
		this.icon = icon;
	}

	@Override
	public final void run() {
		panel.nextButton.setRolloverIcon(icon);
	}
}
