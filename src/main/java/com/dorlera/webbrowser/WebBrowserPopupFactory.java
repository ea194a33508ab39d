package com.dorlera.webbrowser;

/**
 * Factory to create pop up web browebrs.
 * 
 */
public interface WebBrowserPopupFactory {

	/**
	 * Creates and returns a new instance of
	 * <code>WebBrowserPopup</code>.
	 * 
	 * @return a new instance of
	 * <code>WebBrowserPopup</code>.
	 */
	WebBrowserPopup create();
}
