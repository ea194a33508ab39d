package pearson.input;

import java.util.EventObject;

/**
 * An event that is fired when input data for a particular response is updated.
 * 
 * 
 */
public final class InputEvent extends EventObject {
  /**
   * Describes the latest input change.
   */
  private final InputDescriptor input;
  
  /**
   * Creates a new InputEvent with a given source and input.
   * 
   * @param source The source object of the InputEvent
   * @param input The InputDescriptor associated with the event.
   */
  public InputEvent(Object source, InputDescriptor input) {
    super(source);
    
    // Checked after super so the source also goes through EventObject's own null check first.
    if (input == null) {
      throw new IllegalArgumentException("InputDescriptor argument cannot be null.");
    }
    
    this.input = input;
  }
 
  /**
   * Gets the InputDescriptor describing this InputEvent.
   * @return the InputDescriptor describing this InputEvent.
   */
  public final InputDescriptor getInput() {
    return input;
  }
  
  public final String toString() {
    // Uses the protected source field; an input whose toString returns null still joins without
    // failing.
    return "Source Object: " + source.toString() + " Input: " + input.toString();
  }
}
