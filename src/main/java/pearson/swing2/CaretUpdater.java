package pearson.swing2;

/**
 * A task that sets the caret of a {@code FocusTextArea}: its default caret
 * if selection is enabled, a hidden caret otherwise.
 *
 */
final class CaretUpdater implements Runnable {

  /**
   * The flag is captured when the task is created, so the task applies the state that was current
   * at that moment.
   */
  final boolean selectionEnabled;

  final FocusTextArea textArea;

  /**
   * Creates an instance.
   */
  CaretUpdater(FocusTextArea owner, boolean enabled) {
    textArea = owner;
    selectionEnabled = enabled;
  }

  /**
   * Sets the caret of the text area.
   */
  @Override
  public final void run() {
    // A new hidden caret is created on every run; the default caret is always the original
    // instance kept by the text area.
    textArea.setCaret(selectionEnabled
        ? textArea.defaultCaret
        : new HiddenCaret());
  }
}
