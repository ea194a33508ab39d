package pearson.input;

/**
 * Listener for InputEvents.
 * 
 * 
 */
public interface InputListener {
  /**
   * Receives each update to a response's input; the event's input is never null.
   */
  public void inputChanged(final InputEvent evt);
}
