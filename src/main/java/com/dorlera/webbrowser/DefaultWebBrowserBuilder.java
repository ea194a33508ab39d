/*
 * Collects browser settings through setters and applies them in createBrowser. For the JX bridge
 * it returns an UnsupportedWebBrowser built from the failure handler alone, with none of the
 * settings applied. Otherwise it builds an IeWebBrowser from the four constructor collaborators
 * plus this builder, registers the stored listeners, sets the Java, address bar and toolbar flags,
 * then pushes each non-null panel setting. Settings are read at creation time, so a setter called
 * after createBrowser affects only browsers created later.
 */
package com.dorlera.webbrowser;

import com.dorlera.util.Validator;

import pearson.concurrent.ComBridgeInitializer;
import pearson.concurrent.CriticalFailureHandler;
import pearson.browser.IeWebBrowser;
import pearson.browser2.UnsupportedWebBrowser;
import pearson.navigation2.BrowserListener;
import pearson.slots.InputInterceptor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Default implementation of {@link WebBrowserBuilder}.
 * 
 */
public final class DefaultWebBrowserBuilder implements WebBrowserBuilder {

	/**
	 * Kept in insertion order with duplicates; each entry is added to every IE browser created
	 * afterwards.
	 */
	private final Collection<BrowserListener>	listeners	= new ArrayList<BrowserListener>();
	/**
	 * Null means unset: createBrowser skips a null panel field, so a setter given null leaves the
	 * panel's own value instead of clearing it.
	 */
	private Icon						homeButtonImage;
	private Icon						homeButtonRollOverImage;
	private String						homeButtonTooltips;
	private Color						backgroundColor;
	private NavigationListener				navigationListener;
	private Icon						nextButtonImage;
	private Icon						nextButtonRollOverImage;
	private String						nextButtonTooltips;
	private Icon						previousButtonImage;
	private Icon						previousButtonRollOverImage;
	private String						previousButtonTooltips;
	/**
	 * Defaults to false, so browsers get Java disabled unless setJavaEnabled(true) is called
	 * first.
	 */
	private boolean						javaEnabled;
	private final ComBridgeInitializer				comBridge;
	private final CriticalFailureHandler	criticalFailureHandler;
	private final InputInterceptor			inputInterceptor;
	private final WebBrowserPopupFactory		popupFactory;

	/**
	 * The toolbar will be invisible.
	 */
	private boolean toolbarVisible;

	/**
	 * All four collaborators are checked for null before any is stored; the JX path later uses
	 * only the failure handler.
	 */
	public DefaultWebBrowserBuilder(
			ComBridgeInitializer comBridgeInitializer, 
			CriticalFailureHandler criticalFailureHandler, 
			InputInterceptor inputInterceptor, 
			WebBrowserPopupFactory webBrowserPopupFactory) {

		Validator.requireNonNull("comBridgeInitializer", comBridgeInitializer);
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
		Validator.requireNonNull("inputInterceptor", inputInterceptor);
		Validator.requireNonNull("webBrowserPopupFactory", webBrowserPopupFactory);

		comBridge = comBridgeInitializer;
		this.criticalFailureHandler = criticalFailureHandler;
		this.inputInterceptor = inputInterceptor;
		this.popupFactory = webBrowserPopupFactory;
	}

	@Override
	public final void addListener(BrowserListener listener) {
		// Rejecting null here keeps the loop in createBrowser from passing null to a browser.
		Validator.requireNonNull("listener", listener);
		listeners.add(listener);
	}

	@Override
	public final void setJavaEnabled(boolean value) {
		javaEnabled = value;
	}

	@Override
	public final WebBrowser createBrowser(boolean addressBarVisible, BrowserBridge bridge) {
		// Returns before any listener, flag or panel setting is applied, so builder configuration
		// has no effect on JX browsers.
		if (bridge == BrowserBridge.JX) {
			return new UnsupportedWebBrowser(criticalFailureHandler);
		}
		WebBrowser browser = new IeWebBrowser(comBridge, criticalFailureHandler, inputInterceptor, this, popupFactory);

		for (BrowserListener browserListener : listeners) {
			browser.addListener(browserListener);
		}
		
		browser.setJavaEnabled(javaEnabled);
		browser.setAddressBarVisible(addressBarVisible);
		// toolbarVisible is assigned nowhere in this class, so this always passes false.
		browser.setToolbarVisible(toolbarVisible);

		// Only a configured listener is forwarded; otherwise the browser's navigation listener is
		// left as it is.
		if (navigationListener != null) {
			browser.setNavigationListener(navigationListener);
		}

		NavigationPanel navigationPanel = browser.getNavigationPanel();

		// Example: after setHomeButtonTooltips("Start") then setHomeButtonTooltips(null), the
		// field is null, the matching call is skipped, and the panel keeps whatever tooltip it
		// already had.
		if (backgroundColor != null) {
			navigationPanel.setBackgroundColor(backgroundColor);
		}
		if (homeButtonImage != null) {
			navigationPanel.setHomeButtonImage(homeButtonImage);
		}
		if (homeButtonRollOverImage != null) {
			navigationPanel.setHomeButtonRollOverImage(homeButtonRollOverImage);
		}
		if (homeButtonTooltips != null) {
			navigationPanel.setHomeButtonTooltips(homeButtonTooltips);
		}
		if (nextButtonImage != null) {
			navigationPanel.setNextButtonImage(nextButtonImage);
		}
		if (nextButtonRollOverImage != null) {
			navigationPanel.setNextButtonRollOverImage(nextButtonRollOverImage);
		}
		if (nextButtonTooltips != null) {
			navigationPanel.setNextButtonTooltips(nextButtonTooltips);
		}
		if (previousButtonImage != null) {
			navigationPanel.setPreviousButtonImage(previousButtonImage);
		}
		if (previousButtonRollOverImage != null) {
			navigationPanel.setPreviousButtonRollOverImage(previousButtonRollOverImage);
		}
		if (previousButtonTooltips != null) {
			navigationPanel.setPreviousButtonTooltips(previousButtonTooltips);
		}

		return browser;
	}

	/**
	 * Only stores the value; browsers already returned by createBrowser are not updated.
	 */
	@Override
	public final void setHomeButtonImage(Icon image) {
		homeButtonImage = image;
	}

	@Override
	public final void setHomeButtonRollOverImage(Icon image) {
		homeButtonRollOverImage = image;
	}

	@Override
	public final void setHomeButtonTooltips(String tooltips) {
		homeButtonTooltips = tooltips;
	}

	@Override
	public final void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	@Override
	public final void setNavigationListener(NavigationListener listener) {
		navigationListener = listener;
	}

	@Override
	public final void setNextButtonImage(Icon image) {
		this.nextButtonImage = image;
	}

	@Override
	public final void setNextButtonRollOverImage(Icon image) {
		this.nextButtonRollOverImage = image;
	}

	@Override
	public final void setNextButtonTooltips(String tooltips) {
		nextButtonTooltips = tooltips;
	}

	@Override
	public final void setPreviousButtonImage(Icon image) {
		previousButtonImage = image;
	}

	@Override
	public final void setPreviousButtonRollOverImage(Icon image) {
		previousButtonRollOverImage = image;
	}

	@Override
	public final void setPreviousButtonTooltips(String tooltips) {
		previousButtonTooltips = tooltips;
	}
}
