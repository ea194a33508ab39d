package com.dorlera.webbrowser;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Navigation panel of the web browser.
 * 
 */
public interface NavigationPanel {

	/**
	 * Sets background color of the navigation panel.
	 * 
	 * @param color to set.
	 */
	void setBackgroundColor(Color color);

    /**
     * Sets the image of the home button.
     * 
     * @param image to set.
     */
	void setHomeButtonImage(Icon image);

    /**
     * Sets the roll over image of the home button.
     * 
     * @param image to set.
     */
	void setHomeButtonRollOverImage(Icon image);

    /**
     * Sets the tool tips to the home button.
     * 
     * @param tooltips to set.
     */
	void setHomeButtonTooltips(String tooltips);

    /**
     * Sets the image of the next button.
     * 
     * @param image to set.
     */
	void setNextButtonImage(Icon image);

    /**
     * Sets the roll over image of the next button.
     * 
     * @param image to set.
     */
	void setNextButtonRollOverImage(Icon image);

    /**
     * Sets the tool tips to the next button.
     * 
     * @param tooltips to set.
     */
	void setNextButtonTooltips(String tooltips);

    /**
     * Sets the image of the previous button.
     * 
     * @param image to set.
     */
	void setPreviousButtonImage(Icon image);

    /**
     * Sets the roll over image of the previous button.
     * 
     * @param image to set.
     */
	void setPreviousButtonRollOverImage(Icon image);

    /**
     * Sets the tool tips to the previous button.
     * 
     * @param tooltips to set.
     */
	void setPreviousButtonTooltips(String tooltips);
}
