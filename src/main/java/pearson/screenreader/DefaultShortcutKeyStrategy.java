package pearson.screenreader;

import javax.swing.ActionMap;
import javax.swing.InputMap;

import pearson.keyaction.KeyboardAction;

/**
 * Strategy for adding accessibility shortcut keys that bind each key to its
 * own {@link Action}.
 * 
 */
public class DefaultShortcutKeyStrategy implements ShortcutKeyStrategy {

	@Override
	public void addShortcutKey(KeyboardAction key, InputMap inputMap,
			ActionMap actionMap) {
		// The key name ties the keystroke to its action, so two keys with the same name share one
		// action entry.
		inputMap.put(key.getKeystroke(), key.getName());
		actionMap.put(key.getName(), key.getAction());
	}

}
