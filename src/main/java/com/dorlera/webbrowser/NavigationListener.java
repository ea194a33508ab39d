package com.dorlera.webbrowser;

import java.util.Locale;

/**
 * When a browser shows its navigation bar, as the "navigation_bar_display" setting
 * names it.
 */
public enum NavigationListener {
	/** The navigation bar is never shown. */
	NONE,
	/** The navigation bar is always shown. */
	ALWAYS;

	/**
	 * @param value the setting, in any case, such as "none"
	 * @return the constant named by {@code value}
	 * @throws IllegalArgumentException if no constant has that name
	 */
	public static NavigationListener fromString(final String value) {
		return valueOf(value.trim().toUpperCase(Locale.US));
	}

	/**
	 * @param browser the browser whose navigation bar is shown or hidden
	 * @return whether the navigation bar of {@code browser} is shown
	 */
	public boolean isNavigationVisible(final WebBrowser browser) {
		return this == ALWAYS;
	}
}
