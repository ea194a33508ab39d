package pearson.selection;

/**
 * Thrown when a problem occurs during test form selection.
 * 
 */
public class SelectionException extends Exception {
  
  /**
   * Checked exception carrying only a message.
   */
  public SelectionException(String message){
    super(message);
  }
  
}
