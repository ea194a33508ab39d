package com.dorlera.webbrowser;

/**
 * Represents  a pop up web browser.
 * 
 */
public interface WebBrowserPopup {

	/**
	 * Closes this pop up.
	 */
	void close();

	/**
	 * Configures the pop up with the given {@code webBrowser}.
	 * 
	 * @param webBrowser where the configurations are picked from.
	 */
	void configure(WebBrowser webBrowser);

	/**
	 * Opens this pop up.
	 */
	void open();
}
