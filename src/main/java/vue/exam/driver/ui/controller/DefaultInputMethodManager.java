package vue.exam.driver.ui.controller;

import java.awt.im.InputContext;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

import pearson.ime.LanguageEntry;
import pearson.ime.InputMethodListener2;
import vue.exam.driver.init.SystemComponentKey;

/**
 * DefaultInputMethodManager
 *
 * Null object to be used when input methods are not configured for the exam.
 */
final class DefaultInputMethodManager implements InitializableInputMethodSupport {

	private static final Logger logger = Logger.getLogger(DefaultInputMethodManager.class.getName());

	private BeanFactory beanFactory;
	private JFrame frame;

	/**
	 * Looks up the delivery frame lazily and returns its input context.
	 */
	@Override
	public final InputContext getInputContext() {

		// The frame is fetched once, only after a bean factory is set; before that this returns
		// null.
		if ((this.frame == null) && (this.beanFactory != null)) {
			final String deliveryFrameName = SystemComponentKey.DELIVERY_FRAME.getName();
			this.frame = (JFrame) this.beanFactory.getBean(deliveryFrameName);
		}

		return this.frame == null ? null : this.frame.getInputContext();
	}

	@Override
	public final LanguageEntry getSelectedLanguageEntry() {

		// Return a marker to indicate input methods are not supported.
		return LanguageEntry.DEFAULT;
	}

	@Override
	public final void init() {

		// Nothing to do.
	}

	@Override
	public final void registerForInputMethodEvents(final InputMethodListener2 listener) {

		// Nothing to do.
	}

	@Override
	public final void registerTextComponent(final JTextComponent textComponent) {

		// Nothing to do.
	}

	@Override
	public final void release() {

		// Nothing to do.
	}

	@Override
	public final void reset() {

		// Nothing to do.
	}

	@Override
	public final void selectInputMethod(final LanguageEntry languageEntry) {

		// Requests are logged and dropped; the input context is never changed.
		DefaultInputMethodManager.logger.warn(
				"Who is calling this? Input methods are not configured for this exam. "
						+ "Ignoring request to update input context. [languageEntry = " + languageEntry + "]");
	}

	@Override
	public final void setBeanFactory(final BeanFactory beanFactory) {

		this.beanFactory = beanFactory;
	}

	@Override
	public final void setExamSupportsInputMethods() {

		// Nothing to do.
	}

	@Override
	public final void setValidLanguageEntries(final EnumSet<LanguageEntry> validLanguageEntries) {

		// Nothing to do.
	}
}
