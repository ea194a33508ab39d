/*
 * Runnable that sets the tooltip text of the panel's next button; setNextButtonTooltips passes it
 * to SwingRunner.
 */
package com.dorlera.webbrowser;

final class NextButtonTooltipUpdater implements Runnable {

	final String				text;
	final WebBrowserNavigationPanelImpl panel;

	NextButtonTooltipUpdater(WebBrowserNavigationPanelImpl panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public final void run() {
		panel.nextButton.setToolTipText(text);
	}
}
