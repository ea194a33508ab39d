/*
 * Manages the AWT input method for exam text fields once input-method support is enabled.
 * Registered text components report focus changes here, and a keyboard hook reports intercepted
 * keystrokes, where Ctrl-Space and Alt-Shift switch the selected LanguageEntry. A switch runs on
 * the event thread through FocusedLanguageSwitch, which calls selectInputMethod; that updates
 * selectedEntry, the locale map and the last Chinese entry, then notifies weakly held listeners.
 * Along the way the delivery frame's own input context is pushed back to the locale captured at
 * construction. init installs the hook, and setValidLanguageEntries or reset must run before the
 * first Alt-Shift, since validEntries starts null.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.im.InputContext;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

import pearson.ime.InputMethodListener2;
import pearson.ime.KeyboardHook;
import pearson.ime.LanguageEntry;
import pearson.ime.LastFocusTracker;
import pearson.ime.RepositioningTracker;
import pearson.intercept.KeyboardInterceptedEvent;
import pearson.intercept.KeystrokeListener;
import pearson.intercept.LanguageSelection;

import vue.exam.core.util.IndexedDaemonThreadFactory;
import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.ui.util.KeyCode;

final class DefaultInputMethodController implements FocusListener, KeystrokeListener, InitializableInputMethodSupport {

	/**
	 * Package-visible so ChinesePunctuationSwitch logs under this class's logger.
	 */
	static final Logger logger = Logger.getLogger(DefaultInputMethodController.class.getName());

	/**
	 * Context obtained at construction. focusGained checks and changes this one, while
	 * ensureDefaultInputContext works on the delivery frame's context.
	 */
	final InputContext inputContext;

	private BeanFactory beanFactory;
	private JFrame mainFrame;

	/**
	 * One daemon thread, so the delayed Robot key presses run off the event thread, one at a time,
	 * in submission order.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(1, new IndexedDaemonThreadFactory("InputContext"));
	/**
	 * Locale in effect at construction. LanguageEntry.DEFAULT maps to it, and every restore
	 * targets it.
	 */
	private final Locale defaultLocale;
	/**
	 * Non-null only while the selected entry requires repositioning; setLanguageEntry creates and
	 * drops it.
	 */
	private LastFocusTracker lastFocusTracker;
	private final KeyboardHook keyboardHook;

	/**
	 * Most recently selected entry whose locale language is Chinese. It stays null until one is
	 * selected, and while null Ctrl-Space does nothing.
	 */
	private LanguageEntry lastChineseEntry;
	/**
	 * Maps each locale to the entry last selected for it. cycleLanguageEntry uses it to skip
	 * entries whose locale another valid entry owns.
	 */
	private final Map<Locale, LanguageEntry> localeMap = new HashMap<Locale, LanguageEntry>();

	/**
	 * Weak reference, so this controller does not keep the last focused text component reachable.
	 */
	private WeakReference<JTextComponent> focusedComponent;

	/**
	 * InputMethodController passes its own list in, so both objects share it. Entries whose
	 * referent has been collected are removed during notification.
	 */
	private List<WeakReference<InputMethodListener2>> listeners = new ArrayList<WeakReference<InputMethodListener2>>();
	LanguageEntry selectedEntry = LanguageEntry.DEFAULT;
	/**
	 * Null until setValidLanguageEntries or reset assigns it.
	 */
	private EnumSet<LanguageEntry> validEntries;

	DefaultInputMethodController(KeyboardHook keyboardHook, List<WeakReference<InputMethodListener2>> listeners, BeanFactory beanFactory) {
		// The locale of this fresh context at this moment becomes the default for the controller's
		// lifetime.
		this.inputContext = InputContext.getInstance();
		this.defaultLocale = inputContext.getLocale();
		this.keyboardHook = keyboardHook;
		this.listeners = listeners;
		this.beanFactory = beanFactory;
	}

	@Override
	public final void init() {
		// Installs the native hook, then subscribes this object to its intercepted keystrokes.
		keyboardHook.createKeyboardHook();
		keyboardHook.addListener(this);
	}

	@Override
	public final InputContext getInputContext() {
		return inputContext;
	}

	@Override
	public final LanguageEntry getSelectedLanguageEntry() {
		return selectedEntry;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		// Suppose the default entry is selected but this context has drifted to another locale.
		// forceLocale then retries up to ten times, and if the locale still differs, the exception
		// aborts the rest of the focus handling.
		if (selectedEntry.isDefault() && !defaultLocale.equals(inputContext.getLocale())) {
			boolean forced = forceLocale(inputContext, defaultLocale);
			Locale selectedLocale = inputContext.getLocale();
			if (!selectedLocale.equals(defaultLocale)) {
				logger.error(String.format("Selecting input method failed for default language.[languageEntry = %s, changed = %s, expectedLocale = %s, selectedLocale = %s]", selectedEntry, forced, defaultLocale, selectedLocale));
				throw new RuntimeException("There was a problem returning back to the default language. Please contact your proctor.");
			}
		}
		// Each time a JTextComponent (or subclass) has the focus, make sure
		// that the delivery frame's input context is the default.
		JTextComponent component = (JTextComponent) e.getSource();
		// Sources are expected to be JTextComponents, as registerTextComponent adds them; any
		// other source throws ClassCastException on the cast above.
		focusedComponent = new WeakReference<JTextComponent>(component);
		// Keeps the repositioning tracker pointed at the newly focused field when a tracker
		// exists.
		if (lastFocusTracker != null) {
			lastFocusTracker.setLastFocusedTextComponent(focusedComponent);
		}
		ensureDefaultInputContext();
		// An entry without a character subset leaves the context's subsets unchanged.
		if (selectedEntry.getImeCharacterSubset() != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Setting character subset to " + selectedEntry.getImeCharacterSubset());
			}
			inputContext.setCharacterSubsets(new Character.Subset[] { selectedEntry.getImeCharacterSubset() });
			// Handling Chinese punctuations for Simplied Chinese.
			if (selectedEntry == LanguageEntry.SIMPLIFIED_CHINESE) {
				// Runs asynchronously, so the Robot's 100 ms delay does not block the event
				// thread.
				executor.execute(new ChinesePunctuationSwitch(this));
			}
		}
	}

	@Override
	public final void focusLost(FocusEvent e) {
		JTextComponent component = (JTextComponent) e.getSource();
		// Finishes any pending composition in the component's own context before focus moves on.
		InputContext context = component.getInputContext();
		context.endComposition();
		ensureDefaultInputContext();
	}

	@Override
	public final void keystrokeIntercepted(KeyboardInterceptedEvent event) {
		// Ctrl-Space swaps between Chinese entry and English entry.
		// only key-down messages are handled (WM_KEYDOWN = 256, WM_SYSKEYDOWN = 260)
		if (event.getMessage() == 256 || event.getMessage() == 260) {

			// Ctrl-Space toggles between the last Chinese entry and default. From default it
			// switches to that entry only if it is still valid, and from any other entry it does
			// nothing. For example, with SIMPLIFIED_CHINESE last used, DEFAULT selected and
			// SIMPLIFIED_CHINESE valid, it selects SIMPLIFIED_CHINESE. The return skips the
			// Alt-Shift check for this key.
			if (event.getKeyCode() == KeyCode.VK_SPACE.getKeyCode() && event.isCtrlPressed()) {
				logger.info("Intercepted Ctrl-Space shortcut. [lastChineseEntry=" + lastChineseEntry + "]");
				if (lastChineseEntry == null) {
					// We haven't yet seen a Chinese entry, so taking no action
				} else if (lastChineseEntry == selectedEntry) {
					switchLanguage(getFocusedComponent(), LanguageEntry.DEFAULT);
				} else if (selectedEntry.isDefault() && validEntries.contains(lastChineseEntry)) {
					switchLanguage(getFocusedComponent(), lastChineseEntry);
				}
				return;
			}

			// Any of the three Shift key codes pressed with Alt held triggers cycling.
			if ((event.getKeyCode() == KeyCode.VK_SHIFT.getKeyCode() || event.getKeyCode() == KeyCode.VK_LSHIFT.getKeyCode() || 
					event.getKeyCode() == KeyCode.VK_RSHIFT.getKeyCode()) && event.isAltPressed()) {
				// Alt-Shift cycles through the valid language entries.
				logger.info("Intercepted Alt-Shift shortcut. [validLanguageEntries=" + validEntries + "]");
				cycleLanguageEntry();
			}
		}
	}

	@Override
	public final void registerForInputMethodEvents(InputMethodListener2 listener) {
		// Held weakly; cleared references are pruned in selectInputMethod.
		listeners.add(new WeakReference<InputMethodListener2>(listener));
	}

	@Override
	public final void registerTextComponent(JTextComponent component) {
		// Focus changes on the component then drive focusGained and focusLost.
		component.addFocusListener(this);
	}

	@Override
	public final void release() {
		keyboardHook.removeKeyboardHook();
	}

	@Override
	public final void reset() {
		// Selects default first, while validEntries still holds the old set. Because
		// setLanguageEntry is called directly, listeners are not notified. The empty set then
		// stops the shortcuts from selecting any non-default entry until setValidLanguageEntries
		// runs.
		setLanguageEntry(LanguageEntry.DEFAULT);
		focusedComponent = null;
		validEntries = EnumSet.noneOf(LanguageEntry.class);
		ensureDefaultInputContext();
	}

	@Override
	public final void selectInputMethod(LanguageEntry languageEntry) {
		Validator.requireNonNull("languageEntry", languageEntry);
		// Reselecting the current entry does nothing and notifies no listener.
		if (languageEntry != selectedEntry) {
			setLanguageEntry(languageEntry);
			// Walks the shared list, removing cleared references through the iterator and sending
			// each live listener the new locale and entry.
			for (Iterator<WeakReference<InputMethodListener2>> i = listeners.iterator(); i.hasNext();) {
				WeakReference<InputMethodListener2> ref = i.next();
				InputMethodListener2 listener = ref.get();
				if (listener == null) {
					i.remove();
				} else {
					// localeFor maps DEFAULT to the construction-time locale rather than to the
					// entry's own locale.
					LanguageSelection selection = new LanguageSelection(localeFor(selectedEntry), selectedEntry);
					listener.handleInputMethodEvent(selection);
				}
			}
		}
	}

	@Override
	public final void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	@Override
	public final void setExamSupportsInputMethods() {
		// no op
	}

	@Override
	public final void setValidLanguageEntries(EnumSet<LanguageEntry> entries) {
		Validator.requireNonNull("entries", (Object) entries);
		// The set is stored as given, so later changes to it affect the shortcuts.
		this.validEntries = entries;
		if (!validEntries.isEmpty()) {
			logger.info("Valid language entries set to " + entries);
		}
	}

	private void ensureDefaultInputContext() {
		logger.debug("Checking main input context to ensure it's still default.");
		// The delivery frame is looked up lazily from the bean factory, once, and cached. Without
		// a factory or frame the check is skipped.
		if (mainFrame == null && beanFactory != null) {
			String displayIdent = SystemComponentKey.DELIVERY_FRAME.getName();
			mainFrame = (JFrame) beanFactory.getBean(displayIdent);
		}
		InputContext context = mainFrame == null ? null : mainFrame.getInputContext();
		// selectInputMethod is tried once, then forceLocale retries up to ten times. A failure is
		// only logged here, whereas focusGained throws.
		if (context != null && !defaultLocale.equals(context.getLocale())) {
			logger.debug("Main input context was not default. Switching back to default. Previous locale: " + context.getLocale());
			boolean success = context.selectInputMethod(defaultLocale);
			if (!context.getLocale().equals(defaultLocale) && !forceLocale(context, defaultLocale)) { 
				logger.error(String.format("Failed to set proper input method language on Main input context [expectedLocale = %s" +
						"selectedLocale = %s]", defaultLocale, context.getLocale()));
			}
			if (!context.getLocale().equals(defaultLocale)) {
				logger.info(String.format("Updating main input context to default failed. [changed = %s, expectedLocale = %s, selectedLocale = %s]", 
						success, defaultLocale, context.getLocale()));
			}
		}
	}

	private JTextComponent getFocusedComponent() {
		// Returns null when nothing has gained focus since construction or reset, or when the
		// component has been collected.
		if (focusedComponent == null) {
			return null;
		}
		return focusedComponent.get();
	}

	/**
	 * DEFAULT maps to the locale captured at construction; every other entry uses its own locale.
	 */
	final Locale localeFor(LanguageEntry entry) {
		if (entry.isDefault()) {
			return defaultLocale;
		}
		return entry.getLocale();
	}

	/**
	 * Walks through getNext until it reaches a valid entry whose locale is not claimed by another
	 * valid entry. An entry that is valid can still be rejected if another valid entry owns its
	 * locale.
	 */
	private void cycleLanguageEntry() {
		// An empty valid set makes Alt-Shift a no-op. Otherwise the loop ends only at a qualifying
		// entry, so it relies on getNext eventually reaching a valid one. For example, with valid
		// entries A and B sharing a locale last claimed by B, reaching A first skips A and
		// continues to B.
		if (!validEntries.isEmpty()) {
			LanguageEntry next = selectedEntry.getNext();
			for (;;) {
				if (validEntries.contains(next)) {
					LanguageEntry entry = next;
					LanguageEntry localeEntry = localeMap.get(localeFor(entry));
					if (localeEntry == null || localeEntry == entry || !validEntries.contains(localeEntry)) {
						switchLanguage(getFocusedComponent(), next);
						break;
					}
				}
				next = next.getNext();
			}
		}
	}

	private void switchLanguage(JTextComponent component, final LanguageEntry languageEntry) {
		// Deferred to the event thread. FocusedLanguageSwitch takes focus off the component while
		// the entry is selected.
		DisplayUtils.runOnEventThread(new FocusedLanguageSwitch(this, component, languageEntry));
	}

	private void setLanguageEntry(LanguageEntry entry) {
		// Switching from default to default returns early, so nothing is tracked, recorded or
		// scheduled.
		if (entry.isDefault() && selectedEntry.isDefault()) {
			logger.debug("Attempting to set the default language entry when it's already set to the default. " + "[selectedLocale = " + inputContext.getLocale() + ", languageEntry = " + entry + "]");
			return;
		}
		ensureDefaultInputContext();
		// A RepositioningTracker is created when the entry needs repositioning and none exists. It
		// is cleared and dropped when the new entry does not need repositioning.
		if (lastFocusTracker == null && entry.requiresRepositioning()) {
			lastFocusTracker = new RepositioningTracker(this);
			lastFocusTracker.setLastFocusedTextComponent(focusedComponent);
		} else if (lastFocusTracker != null && !entry.requiresRepositioning()) {
			lastFocusTracker.setLastFocusedTextComponent(null);
			lastFocusTracker = null;
		}
		selectedEntry = entry;
		// Records this entry as the owner of its locale, overwriting any earlier owner.
		localeMap.put(localeFor(selectedEntry), selectedEntry);
		// Remember the last Chinese entry for the Ctrl-Space toggle.
		if (Locale.CHINESE.getLanguage().equals(selectedEntry.getLocale().getLanguage())) {
			lastChineseEntry = selectedEntry;
		}
		// The input context change itself happens later, on the event thread, through
		// InputMethodSelectionTask.
		DisplayUtils.runOnEventThread(new InputMethodSelectionTask(this, entry));
	}
	
	/**
	 * Calls selectInputMethod at most ten times while the locale differs, then reports whether it
	 * finally matches. No call is made if it already matches; if it matches after the third call,
	 * the loop ran three times and the result is true.
	 */
	static boolean forceLocale(InputContext inputContext, Locale localeToForce) {
		int retry = 1;
		while (!Objects.equals(inputContext.getLocale(), localeToForce) && retry <= 10) {
			if (logger.isDebugEnabled()) { logger.debug(String.format("Failed to set proper input method language [" + "expectedLocale = %s" +
					"selectedLocale = %s, retry = %d]", localeToForce, inputContext.getLocale(), retry)); }
			inputContext.selectInputMethod(localeToForce);
			retry++;
		}
		
		return Objects.equals(inputContext.getLocale(), localeToForce);
	}
}
