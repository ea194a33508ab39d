/*
 * Public input method controller that forwards each call to a replaceable delegate. It starts with
 * a DefaultInputMethodManager. Once setExamSupportsInputMethods is called, it swaps in a
 * DefaultInputMethodController built from the keyboard hook, the listener list and the bean
 * factory, then initializes it. Listeners are also recorded in this class's own list, which is
 * handed to the new delegate, so registrations made earlier carry over.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.awt.im.InputContext;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.ime.InputMethodListener2;
import pearson.ime.KeyboardHook;
import pearson.ime.LanguageEntry;

public final class InputMethodController implements BeanFactoryAware, InputMethodController2 {

	private static final Logger logger = Logger.getLogger(InputMethodController.class.getName());

	/**
	 * Forwarded to whichever delegate is current, and passed to the constructor of a delegate
	 * created later.
	 */
	private BeanFactory beanFactory;
	private InitializableInputMethodSupport delegate;
	private final KeyboardHook interceptor;
	private List<WeakReference<InputMethodListener2>> listeners;

	public InputMethodController(KeyboardHook interceptor) {
		this.delegate = new DefaultInputMethodManager();
		this.listeners = new ArrayList<WeakReference<InputMethodListener2>>();
		Validator.requireNonNull("interceptor", interceptor);
		this.interceptor = interceptor;
	}

	@Override
	public final InputContext getInputContext() {
		return delegate.getInputContext();
	}

	@Override
	public final LanguageEntry getSelectedLanguageEntry() {
		return delegate.getSelectedLanguageEntry();
	}

	@Override
	public final void registerForInputMethodEvents(InputMethodListener2 listener) {
		listeners.add(new WeakReference<InputMethodListener2>(listener));
		delegate.registerForInputMethodEvents(listener);
	}

	@Override
	public final void registerTextComponent(JTextComponent component) {
		delegate.registerTextComponent(component);
	}

	@Override
	public final void release() {
		delegate.release();
	}

	@Override
	public final void reset() {
		delegate.reset();
	}

	@Override
	public final void selectInputMethod(LanguageEntry entry) {
		delegate.selectInputMethod(entry);
	}

	public final void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
		delegate.setBeanFactory(beanFactory);
	}

	@Override
	public final void setExamSupportsInputMethods() {
		// Later calls find the DefaultInputMethodController delegate and do nothing. Only the
		// listeners and the bean factory carry over; the new delegate's valid entries and selected
		// entry start fresh.
		if (!(delegate instanceof DefaultInputMethodController)) {
			logger.info("Input method support has been enabled for this exam.");
			delegate = new DefaultInputMethodController(interceptor, listeners, beanFactory);
			delegate.init();
		}
	}

	@Override
	public final void setValidLanguageEntries(EnumSet<LanguageEntry> languageEntries) {
		delegate.setValidLanguageEntries(languageEntries);
	}
}
