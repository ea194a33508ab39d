/*
 * Hands one preconfigured WebBrowser to SwiXML. configure stores the browser, and the next
 * newInstance call, through any overload, returns it and empties the slot, so each configured
 * browser is given out once. Calls must alternate configure then newInstance: configuring twice
 * without taking, or taking without configuring, throws IllegalStateException. The synchronized
 * methods make the check and swap atomic across threads.
 */
package pearson.componenttags;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import com.dorlera.webbrowser.WebBrowser;

import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Hands out the configured web browser component.<P>
 */
public final class ContentRule implements AbstractOrderingStrategy {
	private static final String tagName;

	static {
		tagName = FrameComponentTag.WEB_BROWSER.getTagName();
	}

	private WebBrowser browser;
	private final Factory factory = new DefaultFactory(WebBrowser.class);

	/**
	 * A null argument leaves the slot empty, so a following newInstance still throws.
	 */
	public final synchronized void configure(final WebBrowser browser) {
		if (this.browser != null) {
			throw new IllegalStateException("Configure called when already configured.");
		}
		this.browser = browser;
	}

	/**
	* Takes the browser.  AFTER this call, the ContentRule's browser is null.<P>
	*/
	private Component takeBrowser() {
		if (this.browser == null) throw new IllegalStateException(
			"Configure must be called exactly once prior to calling newInstance."
		);
		final WebBrowser browser = this.browser;
		this.browser = null;
		// The cast requires the configured WebBrowser to also be an AWT Component; if it is not, a
		// ClassCastException is thrown after the slot has already been emptied.
		return (Component) browser;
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
		return takeBrowser();
	}

	public final synchronized Object newInstance(
		final Object postConstructParam
	) {
		return takeBrowser();
	}

	public final synchronized Object newInstance(
		final Object[] postConstructParams
	) {
		return takeBrowser();
	}
}
