/*
 * Builds the tabbing container from a configured array of PageScrollPane tabs. configure stores
 * the tabs, and the optional setters record background, foreground and font. newInstance then
 * applies each non-null style to every tab, wraps the tabs in a TabbedPanel with a zoomed normal
 * font, and clears them, so the next build needs a new configure. Setter lookup comes from a
 * DefaultFactory built for JComponent.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.Method;
import java.util.Collection;

import javax.swing.JComponent;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.frame.component.FrameComponentTag;
import vue.exam.driver.ui.frame.component.TabbedPanel;

public final class DialogConfiguration implements AbstractOrderingStrategy {
	private static final String tagName;

	static {
		tagName = FrameComponentTag.TABBING_CONTAINER.getTagName();
	}

	private Color background;
	private final Factory factory;
	private Font font;
	private Color foreground;
	private final DisplayStyleManager lookAndFeel;
	private PageScrollPane[] tabs;

	public DialogConfiguration(final DisplayStyleManager lookAndFeel) {
		this.factory = new DefaultFactory(JComponent.class);
		Validator.requireNonNull("lookAndFeel", lookAndFeel);
		this.lookAndFeel = lookAndFeel;
	}

	/**
	 * Replaces any tabs already stored; passing null makes the next newInstance throw.
	 */
	public final synchronized void configure(final PageScrollPane[] tabs) {
		this.tabs = tabs;
	}

	public final Method getSetter(final Class type) {
		return this.factory.getSetter(type);
	}

	public final Method getSetter(final String name) {
		return this.factory.getSetter(name);
	}

	public final Collection getSetters() {
		return this.factory.getSetters();
	}

	public final String getTagName() {
		return tagName;
	}

	public final Class getTemplate() {
		return this.factory.getTemplate();
	}

	public final Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private synchronized Container createTabbingContainer() {
		if (this.tabs == null) throw new IllegalStateException(
			"Configure must be called exactly once prior to calling newInstance."
		);
		// Styles left null are skipped, so tabs keep their own values. For example, with only
		// setFont called, each tab gets that font and keeps its own colors. An empty array skips
		// the loop and is passed to TabbedPanel as is.
		for (final PageScrollPane pane : tabs) {
			if (this.background != null) pane.setBackground(this.background);
			if (this.foreground != null) pane.setForeground(this.foreground);
			if (this.font != null) pane.setFont(this.font);
		}
		// The panel font comes from the look-and-feel NORMAL category with argument 96, separately
		// from any font given to setFont, which is applied only to the panes.
		final Font zoomedFont = lookAndFeel.getZoomedFont(
			FontCategory.NORMAL,
			96
		);
		final TabbedPanel panel = new TabbedPanel(tabs, zoomedFont);
		// Clearing the tabs makes each configure good for exactly one container.
		this.tabs = null;
		return panel;
	}

	public final Object newInstance() {
		return createTabbingContainer();
	}

	public final Object newInstance(final Object postConstructParam) {
		return createTabbingContainer();
	}

	public final Object newInstance(final Object[] postConstructParams) {
		return createTabbingContainer();
	}

	/**
	 * Colors and font are not cleared after a build, so they also apply to tabs configured later.
	 */
	public final synchronized void setBackground(final Color background) {
		this.background = background;
	}

	public final synchronized void setFont(final Font font) {
		this.font = font;
	}

	public final synchronized void setForeground(final Color foreground) {
		this.foreground = foreground;
	}
}
