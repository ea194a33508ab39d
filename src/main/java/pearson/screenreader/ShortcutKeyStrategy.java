package pearson.screenreader;

import javax.swing.ActionMap;
import javax.swing.InputMap;

import pearson.keyaction.KeyboardAction;

/**
 * Strategy for adding accessibility shortcut keys associated with an
 * {@link Action}.
 * 
 */
public interface ShortcutKeyStrategy {
	/**
	 * Create an {@link InputMap} / {@link ActionMap} association where the
	 * {@link KeyStroke} derived from the {@link KeyboardAction} will be used to
	 * invoke the stored {@link Action}
	 * 
	 * @param key
	 * @param inputMap
	 * @param actionMap
	 */
	public void addShortcutKey(KeyboardAction key, InputMap inputMap, ActionMap actionMap);
}
