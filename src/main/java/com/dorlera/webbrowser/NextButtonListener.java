/*
 * ActionListener for the next button that calls goForward on the wrapped browser for each click; a
 * null browser is rejected when constructing.
 */
package com.dorlera.webbrowser;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextButtonListener implements ActionListener {

	private final WebBrowser	browser;

	NextButtonListener(WebBrowser webBrowser) {
		Validator.requireNonNull("webBrowser", webBrowser);
		this.browser = webBrowser;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		browser.goForward();
	}
}
