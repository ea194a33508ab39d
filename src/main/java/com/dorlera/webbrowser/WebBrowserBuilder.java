package com.dorlera.webbrowser;

import pearson.navigation2.BrowserListener;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Builder to create <code>WebBrowser</code> instances.
 * 
 */
public interface WebBrowserBuilder {

	/**
	 * Adds the listener to be notified on certain events.
	 * 
	 * @param listener to be notified on certain events.
	 */
	void addListener(BrowserListener listener);

	/**
	 * Pass {@code true} to enable java on browsers built by this builder.
	 * 
	 * @param enabled
	 */
	void setJavaEnabled(boolean enabled);

	/**
	 * Creates and returns a <code>WebBrowser</code> instance.
	 * 
	 * @param addressBarVisible whether the address bar is shown.
	 * @param bridge the kind of browser to create.
	 * @return a newly created <code>WebBrowser</code> instance.
	 */
	WebBrowser createBrowser(boolean addressBarVisible, BrowserBridge bridge);

	/**
	 * Sets image of the home button.
	 * 
	 * @param image to set.
	 */
	void setHomeButtonImage(Icon image);

	/**
	 * Sets roll over image of the home button.
	 * 
	 * @param image to set.
	 */
	void setHomeButtonRollOverImage(Icon image);

	/**
	 * Sets tooltips of the home button.
	 * 
	 * @param tooltips to set.
	 */
	void setHomeButtonTooltips(String tooltips);

	/**
	 * Sets background color of the navigation pane.
	 * 
	 * @param color to set.
	 */
	void setBackgroundColor(Color color);

	/**
	 * Sets the navigation listener to be passed to the browsers created
	 * via this builder.
	 * 
	 * @param listener to set.
	 */
	void setNavigationListener(NavigationListener listener);

	/**
	 * Sets image of the next button.
	 * 
	 * @param image to set.
	 */
	void setNextButtonImage(Icon image);

	/**
	 * Sets roll over image of the next button.
	 * 
	 * @param image to set.
	 */
	void setNextButtonRollOverImage(Icon image);

	/**
	 * Sets tooltips of the next button.
	 * 
	 * @param tooltips to set.
	 */
	void setNextButtonTooltips(String tooltips);

	/**
	 * Sets image of the previous button.
	 * 
	 * @param image to set.
	 */
	void setPreviousButtonImage(Icon image);

	/**
	 * Sets roll over image of the previous button.
	 * 
	 * @param image to set.
	 */
	void setPreviousButtonRollOverImage(Icon image);

	/**
	 * Sets tooltips of the previous button.
	 * 
	 * @param tooltips to set.
	 */
	void setPreviousButtonTooltips(String tooltips);
}
