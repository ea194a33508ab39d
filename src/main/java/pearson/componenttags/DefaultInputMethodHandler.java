/*
 * Builds a title label for a configured web browser. configure stores the browser, and the next
 * newInstance call creates a FocusLabel and registers a TextInputOwner on the browser so that
 * title changes update that label. It then clears the stored browser. Each configure therefore
 * yields one label: configuring twice before building, or building without configuring, throws
 * IllegalStateException. Setter lookup comes from a DefaultFactory for FocusLabel.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import com.dorlera.webbrowser.WebBrowser;

import pearson.swing2.FocusLabel;

import vue.exam.driver.ui.frame.component.FrameComponentTag;

public final class DefaultInputMethodHandler implements AbstractOrderingStrategy {
	private static final String tagName;

	static {
		tagName = FrameComponentTag.WEB_BROWSER_TITLE.getTagName();
	}

	private WebBrowser browser;
	private final Factory factory;

	public DefaultInputMethodHandler() {
		this.factory = new DefaultFactory(FocusLabel.class);
	}

	public final synchronized void configure(final WebBrowser browser) {
		Validator.requireNonNull("browser", browser);
		if (this.browser != null) throw new IllegalStateException(
			"Configure called when already configured."
		);
		this.browser = browser;
	}

	private Component createBrowserTitle() {
		if (this.browser == null) throw new IllegalStateException(
			"Configure must be called exactly once prior to calling newInstance."
		);
		final FocusLabel label = new FocusLabel();
		// The listener holds the label rather than the browser, so clearing the field afterwards
		// only detaches this factory; the browser keeps updating the label through the listener.
		this.browser.addListener(new TextInputOwner(label));
		this.browser = null;
		return label;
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

	public final synchronized Object newInstance() {
		return createBrowserTitle();
	}

	public final synchronized Object newInstance(
		final Object postConstructParam
	) {
		return createBrowserTitle();
	}

	public final synchronized Object newInstance(
		final Object[] postConstructParams
	) {
		return createBrowserTitle();
	}
}
