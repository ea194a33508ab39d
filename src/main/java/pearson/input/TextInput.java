package pearson.input;

/**
 * 
 * TextInput holds a simple String value for a single input value such as free response.
 *
 */
public class TextInput implements InputDescriptor {
	private static final long serialVersionUID = 1L;

	/**
	 * The value of the input descriptor
	 */
	private final String text;

	/**
	 * Constructor for TextInput class for a String of Text
	 * @param val the value to store
	 */
	public TextInput(String val) {
		// Null is allowed; toString and getInputAsString then return null.
		this.text = val;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}

	public String getInputAsString() {
		return text;
	}

}
