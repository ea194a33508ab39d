package pearson.screenreader;

import java.awt.Dialog;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

import pearson.keyaction.KeyboardAction;

/**
 * A shortcut key manager that uses a {@link DefaultShortcutKeyStrategy} for
 * modeless frames and a {@link FixedActionShortcutKeyStrategy} otherwise.
 * 
 */
public class DefaultShortcutKeyManager implements ShortcutKeyManager {
	private final DefaultShortcutKeyStrategy defaultStrategy;
	private final FixedActionShortcutKeyStrategy onlyActionStrategy;
	private final List<KeyboardAction> shortcutKeys;
	private final KeyboardAction help;

	/**
	 * Constructor
	 * 
	 * @param keys
	 *          the List of keystrokes that provide keyboard accessibility operations.
	 * @param helpKey 
	 *          help request shortcut action
	 * @param defaultStrategy
	 *          strategy used for modeless frames
	 * @param onlyActionStrategy
	 *          used for modal dialogs
	 */
	public DefaultShortcutKeyManager(List<KeyboardAction> keys, KeyboardAction helpKey,
			DefaultShortcutKeyStrategy defaultStrategy,
			FixedActionShortcutKeyStrategy onlyActionStrategy) {
		this.shortcutKeys = keys;
		this.help = helpKey;
		this.defaultStrategy = defaultStrategy;
		this.onlyActionStrategy = onlyActionStrategy;
	}

	@Override
	public void addAllShortcutKeys(RootPaneContainer rootPaneContainer,
			ShortcutKeyStrategy strategy) {
		// Without a screen reader no keys are bound, whatever strategy is passed.
		if (!ScreenReaderFocusSetup.isScreenReaderEnabled()) {
			return;
		}

		JRootPane rootPane = rootPaneContainer.getRootPane();
		// WHEN_IN_FOCUSED_WINDOW bindings fire wherever focus is inside the window.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = rootPane.getActionMap();

		for (KeyboardAction key : shortcutKeys) {
			strategy.addShortcutKey(key, inputMap, actionMap);
		}
		strategy.addShortcutKey(help, inputMap, actionMap);
	}

	@Override
	public ShortcutKeyStrategy getShortcutKeyStrategy(
			@Nullable Dialog.ModalityType modalityType) {
		// Null and every modal type use the fixed-action strategy; only MODELESS uses per-key
		// actions.
		return Dialog.ModalityType.MODELESS.equals(modalityType) ?
				defaultStrategy : onlyActionStrategy;
	}
}
