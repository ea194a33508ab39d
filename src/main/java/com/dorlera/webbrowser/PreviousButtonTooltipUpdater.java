/*
 * Runnable that sets the tooltip text of the panel's previous button; setPreviousButtonTooltips
 * passes it to SwingRunner.
 */
package com.dorlera.webbrowser;

final class PreviousButtonTooltipUpdater implements Runnable {

	final String							text;
	final WebBrowserNavigationPanelImpl panel;

	PreviousButtonTooltipUpdater(WebBrowserNavigationPanelImpl panel, String text) {
		this.panel = panel;

		this.text = text;
	}

	@Override
	public final void run() {
		panel.previousButton.setToolTipText(text);
	}
}
