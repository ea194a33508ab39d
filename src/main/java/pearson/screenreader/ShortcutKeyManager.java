package pearson.screenreader;

import java.awt.Dialog;

import javax.annotation.Nullable;
import javax.swing.RootPaneContainer;

/**
 * Strategy for managing shortcut keys that provide accessibility to actions.
 * ShortcutKeyManager implementations may vary the association between the
 * shortcut key and the {@link Action} it invokes by returning an appropriate
 * {@link ShortcutKeyStrategy} in response to the modality of the frame to
 * which the shortcut keys will be added.
 * 
 */
public interface ShortcutKeyManager {

	/**
	 * Add all shortcut keys to the root pane of the frame only if the screen
	 * reader is enabled.
	 * 
	 * @param appFrame
	 *          the frame to receive the accessibility shortcut key / action
	 *          mappings
	 * @param strategy
	 *          the strategy that returns the desired key bindings for the
	 *          specified modality
	 */
	void addAllShortcutKeys(RootPaneContainer appFrame,
			ShortcutKeyStrategy strategy);

	/**
	 * Retrieve the applicable shortcut key mapping strategy based on the
	 * specified {@link Dialog.ModalityType}.
	 * 
	 * 
	 * @param modalityType
	 *          {@link Dialog.ModalityType} of the frame to which the shortcut keys will
	 *          be added.
	 * @return
	 */
	ShortcutKeyStrategy getShortcutKeyStrategy(@Nullable Dialog.ModalityType modalityType);

}
