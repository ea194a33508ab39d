package pearson.input;

import com.dorlera.util.Validator;

/**
 * A container for describing a text change input, specifically which pieces of text changed from which to which.
 * 
 */
public final class TextChangeInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;
  
  private final String change;
  private final int length;
  private final int offset;
  private final ChangeType changeType;
  
  /**
   * Constructs a new TextChangeInput with the specifed offset/length/change and type.
   * 
   * @param offset The location within the text that was changed.
   * @param length The number of characters within the text that were changed.
   * @param change The changed text.
   * @param changeType The ChangeType
   */
	public TextChangeInput(int offset, int length, String change, ChangeType changeType) {
		// Only the type is required; a null change text is accepted and depends on the ChangeType
		// implementation.
		Validator.requireNonNull("changeType", changeType);
		this.offset = offset;
		this.change = change;
		this.changeType = changeType;
		this.length = length;
	}
	
	/**
	 * 
	 * @return The text being inserted, replaced or removed.
	 */
	public final String getChange() {
		return change;
	}
	
	/**
	 * 
	 * @return The type of change.
	 */
	public final ChangeType getChangeType() {
		return changeType;
	}
	
	/**
	 * Gets the length of text that was changed.
	 * @return the length of the change to the text
	 */
	public final int getLength() {
		return length;
	}
	
	/**
	 * 
	 * @return The location within the text of the change.
	 */
  public final int getOffset() {
  	return offset;
  }
  
  /**
   * Applies this change to the supplied text
   * 
   * @param text The text to change
   */
  public final void apply(StringBuffer text) {
  	// The StringBuffer is edited in place by the change type, using this change's offset and
  	// length.
  	changeType.applyTo(text, this);
  }
  
  public final String toString() {
  	StringBuilder toReturn = new StringBuilder("[offset: ").append(offset).append(", length: ").append(length);
  	toReturn.append(", change type: ").append(changeType).append(", change: ").append(change).append(']');
  	return toReturn.toString();
  }
  
  /**
   * Gives only the changed text, with no offset or type, so two edits at different places can give
   * the same string.
   */
  public final String getInputAsString() {
  	return change;
  }
}
