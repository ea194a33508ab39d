package pearson.screenreader;

import javax.swing.ActionMap;
import javax.swing.InputMap;

import pearson.keyaction.KeyboardAction;

/**
 * Strategy for adding accessibility shortcut keys that bind every key to one
 * fixed {@link Action}.
 * 
 */
public class FixedActionShortcutKeyStrategy implements ShortcutKeyStrategy {
	/**
	 * The action of every key added through this strategy is replaced by this one.
	 */
	private final KeyboardAction action;

	/**
	 * Constructor
	 * 
	 * @param action
	 *          the constant action that will be used to handle all shortcut keys.
	 */
	public FixedActionShortcutKeyStrategy(KeyboardAction action) {
		this.action = action;
	}

	@Override
	public void addShortcutKey(KeyboardAction key, InputMap inputMap,
			ActionMap actionMap) {
		inputMap.put(key.getKeystroke(), key.getName());
		// The key's own action is ignored; only its keystroke and name are used.
		actionMap.put(key.getName(), action.getAction());
	}

}
