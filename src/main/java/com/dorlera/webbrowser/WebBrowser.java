package com.dorlera.webbrowser;

import pearson.navigation2.BrowserListener;

/**
 * Represents a minimal web browser.
 * 
 */
public interface WebBrowser {

	/**
	 * Adds the given listener to be notified on certain events.
	 * 
	 * @param listener to be notified.
	 */
	void addListener(BrowserListener listener);

	/**
	 * Pass {@code true} to enable java on this browser.
	 * 
	 * @param enabled
	 */
	void setJavaEnabled(boolean enabled);

	/**
	 * Returns the navigation panel of this web browser.
	 * 
	 * @return the navigation panel.
	 */
	NavigationPanel getNavigationPanel();

	/**
	 * Navigates the browser to the home page.
	 */
	void goHome();

	/**
	 * Navigates the browser forward.
	 */
	void goForward();

	/**
	 * Navigates the browser backward.
	 */
	void goBack();

	/**
	 * Returns navigating status of the browser.
	 * 
	 * @return {@code true} if the browser is navigating, {@code false} otherwise.
	 */
	boolean isNavigating();

	/**
	 * Navigates the browser to the given URL.
	 * 
	 * @param url to navigate.
	 */
	void navigate(String url);

	/**
	 * Loads HTML in to the browser.
	 * 
	 * @param html to load.
	 * @param baseUrl is a base URL.
	 */
	void loadHtml(String html, String baseUrl);

	/**
	 * Stops the navigation.
	 */
	void stop();

	/**
	 * The builder calls this on every browser it creates, passing the flag given to createBrowser.
	 */
	void setAddressBarVisible(boolean addressBarVisible);

	/**
	 * The builder calls this only when a navigation listener has been set on it.
	 */
	void setNavigationListener(NavigationListener navigationListener);

	/**
	 * Set by the builder on every build; the builder's default is false, so the toolbar starts
	 * hidden.
	 */
	void setToolbarVisible(boolean toolbarVisible);
}
