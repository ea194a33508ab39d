/*
 * Switches the owner's input context to the locale of one language entry, then checks that the
 * switch took effect. If the locales differ, selection fails at once unless the owner's selected
 * entry is the default. For the default entry a forced locale change is tried instead, and failure
 * to force it also fails. When the selected entry requires it, its IME value is then written to
 * the Windows registry. Each failure is logged and rethrown as a RuntimeException carrying a
 * message for the user.
 */
package vue.exam.driver.ui.controller;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;

import java.util.Locale;

import pearson.ime.WindowsRegistryEntry;
import pearson.ime.LanguageEntry;

/**
 * InputMethodSelectionTask
 *
 * Selects the input method for a language entry and, where the entry requires it,
 * writes its IME setting to the Windows registry.
 */
final class InputMethodSelectionTask implements Runnable {

	final DefaultInputMethodController owner;
	final LanguageEntry languageEntry;

	InputMethodSelectionTask(final DefaultInputMethodController owner, final LanguageEntry languageEntry) {
		this.owner = owner;
		this.languageEntry = languageEntry;
	}

	@Override
	public final void run() {
		final Locale expectedLocale = this.owner.localeFor(this.languageEntry);
		final boolean changed = this.owner.inputContext.selectInputMethod(expectedLocale);
		// The locale is read back and compared rather than trusting the returned flag, which is
		// only logged.
		final Locale selectedLocale = this.owner.inputContext.getLocale();

		// A locale mismatch is only fatal when the selected entry is not the default one.
		if(!this.owner.selectedEntry.isDefault() && !selectedLocale.equals(expectedLocale) ) {
			DefaultInputMethodController.logger.error(
	     			"Selecting input method failed. Is the right IME installed? " + "[languageEntry = "
							+ this.languageEntry + ", changed = " + changed + ", expectedLocale = "
							+ expectedLocale + ", selectedLocale = " + selectedLocale + "]");
			throw new RuntimeException("The selected keyboard is not installed. Please contact your proctor.");
	    }

		// Try to force the expected locale if selecting the input method did not switch to it.
		if(!selectedLocale.equals(expectedLocale) ) {
			// This is reached only when the owner's selected entry is default, since a non-default
			// mismatch has already thrown above; a false result from forceLocale ends the
			// selection with an error.
			boolean forcedLocale = DefaultInputMethodController.forceLocale(this.owner.getInputContext(), expectedLocale);
			if(!forcedLocale) {
				DefaultInputMethodController.logger.error(
			     			"Failed to set proper input method language [expectedLocale = "
								+ expectedLocale +
									"selectedLocale = " + this.owner.inputContext.getLocale() + "]");
				throw new RuntimeException("There was a problem switching to your keyboard selection. Please contact your proctor.");
			}
	    }

		if (DefaultInputMethodController.logger.isInfoEnabled()) {
			DefaultInputMethodController.logger.info(
					"Selected input method [languageEntry = " + this.languageEntry + ", changed = " + changed + ", selectedLocale = "
							+ selectedLocale + "]");
		}

		// This step keys off the owner's selected entry rather than this task's entry, and runs
		// only after the locale checks have passed.
		if (this.owner.selectedEntry.requiresRegistryUpdate()) {
			try {

				WindowsRegistryEntry imeReg = this.owner.selectedEntry.getImeReg();
				DefaultInputMethodController.logger.info("Setting registry to " + imeReg);

				// Creating the key first lets the string value be written even where the key did
				// not exist; a Win32Exception from either call is logged with the registry entry
				// and rethrown.
				Advapi32Util.registryCreateKey(imeReg.getRoot(), imeReg.getKey());
				Advapi32Util.registrySetStringValue(imeReg.getRoot(), imeReg.getKey(), imeReg.getName(), imeReg.getValue());

			} catch (final Win32Exception w32e) {
				DefaultInputMethodController.logger.error(
						"Selecting input method failed. Failed to update Windows registry. " + "[languageEntry = "
								+ this.owner.selectedEntry + ", registryCommand = " + this.owner.selectedEntry.getImeReg() + "]", w32e);

				throw new RuntimeException("There was a problem switching to your keyboard selection. Please contact your proctor.");
			}
		}
	}
}
