package pearson.ime;

import pearson.intercept.LanguageSelection;

/**
 * Provides a listener interface for responding to changes in the native input method.
 */
public interface InputMethodListener2
{
    void handleInputMethodEvent (LanguageSelection event);
}
