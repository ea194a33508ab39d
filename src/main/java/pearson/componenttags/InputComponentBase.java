/*
 * Creates image view panels named after the IMAGE_VIEW_PANEL tag, one new ImagePanel per
 * no-argument newInstance call. Callers that pass constructor arguments get null back. getTemplate
 * also returns null, so code using this factory cannot obtain a template class from it.
 */
package pearson.componenttags;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.image.ImagePanel;

import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Creates the image view panel. Only setter guessing is delegated; the other
 * setter lookups return null.<P>
 */
public final class InputComponentBase implements AbstractOrderingStrategy {
	private final Factory factory;

	public InputComponentBase() {
		factory = new DefaultFactory(ImagePanel.class);
	}

	public final Method getSetter(final Class type) {
		return null;
	}

	public final Method getSetter(final String name) {
		return null;
	}

	public final Collection getSetters() {
		return null;
	}

	public final String getTagName() {
		return FrameComponentTag.IMAGE_VIEW_PANEL.getTagName();
	}

	public final Class getTemplate() {
		return null;
	}

	public final Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	public final Object newInstance() {
		final ImagePanel panel = new ImagePanel();
		panel.setName(getTagName());
		return panel;
	}

	/**
	 * Returns null rather than a panel; only the no-argument form creates one.
	 */
	public final Object newInstance(final Object postConstructParam) {
		return null;
	}

	public final Object newInstance(final Object[] postConstructParams) {
		return null;
	}
}
