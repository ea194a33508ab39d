package vue.exam.driver.ui.dialog;

/**
* Predefined standardized button identifiers.
*/
public enum DialogButton {
	/**
	 * Button that terminates an operation and does not make changes since it
	 * was last saved
	 */
	ABORT,
	/** Button that stops the current action */
	CANCEL,
	/** button that closes the current window */
	CLOSE,
	/** button that copies the selection */
	COPY,
	/** button that cuts the selection */
	CUT,
	/** button that deletes the selection */
	DELETE,
	/** button that continues without performing the attempted action */
	IGNORE,
	/** Button that inserts the specified information */
	INSERT,
	/** button that minimizes the window to the task bar */
	MINIMIZE,
	/** button that maximizes the window */
	MAXIMIZE,
	/** button indicating negation */
	NO,
	/** button indicating the current action is to be performed */
	OK,
	/** button that replaces the selection */
	PASTE,
	/** button that transitions a transient window to a persistent window */
	PIN,
	/** button that reverts an action that was undone */
	REDO,
	/** button that attempts to find changed items and update them */
	RESCAN,
	/** button that returns a maximized window to the previous size */
	RESTORE,
	/** button that retries the last action */
	RETRY,
	/** button that saves the current state */
	SAVE,
	/** button that attempts to find new items */
	SCAN,
	/** button that reverses the effect of the last action */
	UNDO,
	/** button indicating assertion */
	YES,
	/** A special button identifier to specify a window close button */
	WINDOW_CLOSE;

	/**
	 * Matching ignores case and surrounding whitespace. An unknown id throws
	 * IllegalArgumentException, and a null id throws NullPointerException.
	 */
	public static DialogButton buttonForId(String id) {
		// The ids are the constant names, so renaming or removing a constant changes which ids are
		// accepted. For example, " ok " maps to OK and "Window_Close" maps to WINDOW_CLOSE.
		return valueOf(id.toUpperCase().trim());
	}

}
