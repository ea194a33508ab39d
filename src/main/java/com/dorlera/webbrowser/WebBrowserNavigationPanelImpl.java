/*
 * Lays out previous, next and home buttons left to right with a stretching filler, and wires each
 * click to goBack, goForward or goHome on the given WebBrowser. Every NavigationPanel setter wraps
 * its change in a small Runnable updater, which reaches the package-private button fields, and
 * hands it to SwingRunner.runOnEventThread instead of touching the component directly. The
 * constructor sets the default icons and tooltips through those same setters, so defaults and
 * later overrides take the same path. Default icons are loaded once per class and shared by all
 * panels.
 */
package com.dorlera.webbrowser;

import com.dorlera.util.Validator;

import pearson.concurrent.SwingRunner;
import pearson.navigation2.NextButtonMonitor;
import pearson.navigation2.PreviousButtonMonitor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Navigation panel of the web browser.
 * 
 */
public final class WebBrowserNavigationPanelImpl extends JPanel implements NavigationPanel {

	/**
	 * One Insets instance used as the margin of all three buttons.
	 */
	private static final Insets	BUTTON_INSETS			= new Insets(2, 2, 2, 2);
	/**
	 * Loaded once during class initialization and shared by every panel instance.
	 */
	private static final Icon	HOME_BUTTON_IMAGE		= getImageResource("webBrowerHome.png");
	private static final Icon	HOME_BUTTON_ROLL_OVER_IMAGE	= getImageResource("webBrowerHomeRollOver.png");
	private static final String	HOME_TOOLTIP			= "Home";
	private static final Icon	NEXT_BUTTON_IMAGE		= getImageResource("webBrowerNext.png");
	private static final Icon	NEXT_BUTTON_ROLL_OVER_IMAGE	= getImageResource("webBrowerNextRollOver.png");
	private static final String	NEXT_TOOLTIP			= "Next";
	private static final Icon	PREVIOUS_BUTTON_IMAGE		= getImageResource("webBrowerPrevious.png");
	private static final Icon	PREVIOUS_BUTTON_ROLL_OVER_IMAGE	= getImageResource("webBrowerPreviousRollOver.png");
	private static final String	PREVIOUS_TOOLTIP		= "Previous";

	/**
	 * The name has no leading slash, so getResource looks it up in this class's package directory.
	 */
	private static Icon getImageResource(String resourceName) {
		URL resource = WebBrowserNavigationPanelImpl.class.getResource(resourceName);
		return new ImageIcon(resource);
	}

	/**
	 * Weight 1.0 in both directions lets it take all spare space, keeping the three zero-weight
	 * buttons packed at the left.
	 */
	private final JComponent			fillerPanel	= new JPanel();

	/**
	 * Package-private so the updater Runnables in this package can set its icon, rollover icon and
	 * tooltip.
	 */
	final AbstractButton	homeButton		= new JButton();
	final JButton			nextButton		= new JButton();
	final JButton			previousButton	= new JButton();

	public WebBrowserNavigationPanelImpl(WebBrowser webBrowser) {
		Validator.requireNonNull("webBrowser", webBrowser);

		setLayout(new GridBagLayout());

		// Column indexes in the constraints, not call order, fix the positions: previous 0, next
		// 1, home 2, filler 3.
		setupPreviousButton(webBrowser);
		this.add(
			previousButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		setupNextButton(webBrowser);
		this.add(
			nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		setupHomeButton(webBrowser);
		this.add(
			homeButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Transparent so the background set by setBackgroundColor shows across the stretched area
		// too.
		fillerPanel.setOpaque(false);
		this.add(
			fillerPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public final void setBackgroundColor(Color color) {
		// The updater calls setBackground on this panel when run.
		SwingRunner.runOnEventThread(new BackgroundColorUpdater(this, color));
	}

	@Override
	public final void setHomeButtonImage(Icon image) {
		SwingRunner.runOnEventThread(new HomeButtonImageUpdater(this, image));
	}

	@Override
	public final void setHomeButtonRollOverImage(Icon image) {
		SwingRunner.runOnEventThread(new HomeButtonRollOverUpdater(this, image));
	}

	@Override
	public final void setHomeButtonTooltips(String tooltips) {
		SwingRunner.runOnEventThread(new HomeButtonTooltipUpdater(this,tooltips));
	}

	@Override
	public final void setNextButtonImage(Icon image) {
		SwingRunner.runOnEventThread(new NextButtonImageUpdater(this, image));
	}

	@Override
	public final void setNextButtonRollOverImage(Icon image) {
		SwingRunner.runOnEventThread(new NextButtonRollOverUpdater(this, image));
	}

	@Override
	public final void setNextButtonTooltips(String tooltips) {
		SwingRunner.runOnEventThread(new NextButtonTooltipUpdater(this, tooltips));
	}

	@Override
	public final void setPreviousButtonImage(Icon image) {
		SwingRunner.runOnEventThread(new PreviousButtonImageUpdater(this, image));
	}

	@Override
	public final void setPreviousButtonRollOverImage(Icon image) {
		SwingRunner.runOnEventThread(new PreviousButtonRollOverUpdater(this, image));
	}

	@Override
	public final void setPreviousButtonTooltips(String tooltips) {
		SwingRunner.runOnEventThread(new PreviousButtonTooltipUpdater(this, tooltips));
	}

	private void setupHomeButton(WebBrowser webBrowser) {
		// With border and content area off, only the icon is painted, and the rollover icon
		// supplies hover feedback.
		homeButton.setBorderPainted(false);
		homeButton.setContentAreaFilled(false);
		homeButton.setMargin(BUTTON_INSETS);

		// Defaults go through the public setters, so whether the icon is on the button when the
		// constructor returns depends on SwingRunner.
		setHomeButtonImage(HOME_BUTTON_IMAGE);
		setHomeButtonRollOverImage(HOME_BUTTON_ROLL_OVER_IMAGE);
		setHomeButtonTooltips(HOME_TOOLTIP);

		homeButton.addActionListener(new HomeButtonListener(webBrowser));
	}

	private void setupNextButton(WebBrowser webBrowser) {
		nextButton.setBorderPainted(false);
		nextButton.setContentAreaFilled(false);
		nextButton.setMargin(BUTTON_INSETS);

		setNextButtonImage(NEXT_BUTTON_IMAGE);
		setNextButtonRollOverImage(NEXT_BUTTON_ROLL_OVER_IMAGE);
		setNextButtonTooltips(NEXT_TOOLTIP);

		nextButton.addActionListener(new NextButtonListener(webBrowser));
		// Unlike the home button, next and previous also register a monitor with the browser that
		// is given the button itself.
		webBrowser.addListener(new NextButtonMonitor(nextButton));
	}

	private void setupPreviousButton(WebBrowser webBrowser) {		
		previousButton.setBorderPainted(false);
		previousButton.setContentAreaFilled(false);
		previousButton.setMargin(BUTTON_INSETS);

		setPreviousButtonImage(PREVIOUS_BUTTON_IMAGE);
		setPreviousButtonRollOverImage(PREVIOUS_BUTTON_ROLL_OVER_IMAGE);
		setPreviousButtonTooltips(PREVIOUS_TOOLTIP);

		previousButton.addActionListener(new PreviousButtonListener(webBrowser));
		webBrowser.addListener(new PreviousButtonMonitor(previousButton));
	}
}
