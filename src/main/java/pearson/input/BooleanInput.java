package pearson.input;

/**
 * 
 * BooleanInput InputDescriptors store and retrieve true/false values.
 * 
 * 
 */
public final class BooleanInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;

  /**
   * The value for this InputDescriptor.
   */
  private final boolean value;
  
  /**
   * Shared instances are safe to reuse because the value is final.
   */
  public final static BooleanInput FALSE = new BooleanInput(false);
  public final static BooleanInput TRUE = new BooleanInput(true);
  
  /**
   * Creates a new BooleanInput with the specfied value.
   * 
   * @param value The value to store in the BooleanInput.
   */
  public BooleanInput(boolean value) {
    super();
    this.value = value;
  }
  
  /**
   * 
   * @return The stored boolean value.
   */
  public final boolean getValue() {
    return value;
  }
  
  public final String toString() {
    String toReturn = null;
    if (value) {
      toReturn = "true";
    }
    else {
      toReturn = "false";
    }
    return toReturn;
  }
  
  /**
   * The report uses "+" and "-", while toString gives "true" or "false".
   */
  public final String getInputAsString() {
    if (value) {
      return "+";
    }
    return "-";
  }
}
