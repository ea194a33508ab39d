/*
 * Runnable that sets the tooltip text of the panel's home button; setHomeButtonTooltips passes it
 * to SwingRunner.
 */
package com.dorlera.webbrowser;

final class HomeButtonTooltipUpdater implements Runnable {

	final WebBrowserNavigationPanelImpl	panel;
	final String					text;

	HomeButtonTooltipUpdater(WebBrowserNavigationPanelImpl panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public final void run() {
		panel.homeButton.setToolTipText(text);
	}
}
