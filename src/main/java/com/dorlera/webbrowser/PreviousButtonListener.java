/*
 * ActionListener for the previous button that calls goBack on the wrapped browser for each click;
 * a null browser is rejected when constructing.
 */
package com.dorlera.webbrowser;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousButtonListener implements ActionListener {

	private final WebBrowser	browser;

	PreviousButtonListener(WebBrowser webBrowser) {
		Validator.requireNonNull("webBrowser", webBrowser);
		this.browser = webBrowser;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		browser.goBack();
	}
}
