package vue.exam.driver.ui.controller;

import java.awt.im.InputContext;
import java.util.EnumSet;

import javax.swing.text.JTextComponent;

import pearson.ime.InputMethodListener2;
import pearson.ime.LanguageEntry;

/**
 * InputMethodController2
 */
public interface InputMethodController2 {

	/**
	 * May return null when no frame is available.
	 */
	InputContext getInputContext();

	LanguageEntry getSelectedLanguageEntry();

	/**
	 * @param listener
	 *            InputMethodListener2
	 */
	void registerForInputMethodEvents(final InputMethodListener2 listener);

	/**
	 * @param textComponent
	 *            JTextComponent
	 */
	void registerTextComponent(final JTextComponent textComponent);

	/**
	 * Performs state cleanup and releases any associated resources.
	 */
	void release();

	/**
	 * Returns the controller to its initial state without releasing it.
	 */
	void reset();

	/**
	 * @param languageEntry
	 *            LanguageEntry
	 */
	void selectInputMethod(final LanguageEntry languageEntry);

	/**
	 * Marks the exam as using input methods.
	 */
	void setExamSupportsInputMethods();

	/**
	 * @param validLanguageEntries
	 *            EnumSet<LanguageEntry>
	 */
	void setValidLanguageEntries(final EnumSet<LanguageEntry> validLanguageEntries);

}
