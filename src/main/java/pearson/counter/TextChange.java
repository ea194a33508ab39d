package pearson.counter;

import pearson.input.InputDescriptor;

/**
 * An immutable record of one edit. The constructor rejects a null type or HTML and a negative
 * offset or length.
 */
public class TextChange implements InputDescriptor {

	/**
	 * The unique, object-stream identiier for this version of the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The type of change made to the input text.
	 */
	private final ChangeType changeType;
	
	/**
	 * The offset within the raw plain text at which the change occurred.
	 */
	private final int offset;
	
	/**
	 * The count of characters that changed.
	 */
	private final int rawLength;

	/**
	 * The HTML that captures the state of the text after the change was applied
	 * to it.
	 */
	private final String html;

	/**
	 * Construts a new text change as needed.
	 * 
	 * @param changeTypeArg The type of change to the text.
	 * @param offsetArg The offset within the raw text where the change occurred.
	 * @param rawLengthArg The count of the characters that changed.
	 * @param htmlArg The HTML representaion of the resultant text.
	 */
	public TextChange(ChangeType changeTypeArg, int offsetArg, int rawLengthArg, String htmlArg) {
		
		// Validation happens before any field is set, so a rejected call leaves no partial object.
		if ( changeTypeArg == null ) {
			
			throw new IllegalArgumentException("Null: changeType");
			
		}
		if ( offsetArg < 0 ) {
			
			throw new IllegalArgumentException("Negative: offset");
			
		}
		if ( rawLengthArg < 0 ) {
			
			throw new IllegalArgumentException("Less than zero: length");
			
		}
		if ( htmlArg == null ) {
			
			throw new IllegalArgumentException("Null: text");
			
		}
		
		this.changeType = changeTypeArg;
		this.offset = offsetArg;
		this.rawLength = rawLengthArg;
		this.html = htmlArg;
		
	}
	
	/**
	 * Getter method to retrieve the change type.
	 * 
	 * @return The type of change that was made to the input text.
	 */
	public ChangeType getChangeType() {
		return this.changeType;
	}
	
	/**
	 * Getter method to retrieve the offset within the raw plain text
	 * where the change occurred.
	 * 
	 * @return The character offset within the raw plain text where the change
	 * occurred.
	 */
	public int getOffset() {
		return this.offset;
	}

	/**
	 * Getter method to retrieve the count of characters that changed.
	 * 
	 * @return The count of characters that changed.
	 */
	public int getRawLength() {
		return this.rawLength;
	}
	
	/**
	 * Getter method to retrieve the HTML that captures both the text and
	 * style of the text after the change.
	 * 
	 * @return The HTML that represents the state of the text after the 
	 * change happened as a result of user interaction.
	 */
	public String getHtml() {
		return this.html;
	}
	
	// pearson.input.InputDescriptor methods
	/**
	 * @see pearson.input.InputDescriptor#getInputAsString()
	 */
	@Override
	public String getInputAsString() {
		
		// The string form of this input is the HTML after the change, not the changed characters.
		String sValue = this.getHtml();
		
		return sValue;
	}
	
}
