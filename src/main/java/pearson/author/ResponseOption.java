package pearson.author;

import com.dorlera.util.Validator;

/**
 * A reference to a possible response option: one case of multiple-choice. This contains a pair
 * (respident, label). If the user were asked "Is this a question", and the answer choices were
 * [T, F], and variable name was RESPONSE, then the possible options would be:
 * <ul>
 * <li>RESPONSE:T</li>
 * <li>RESPONSE:F</li>
 * </ul>
 * 
 */
public class ResponseOption {
	/**
	 * The respident we are referencing.
	 */
	private final String respident;

	/**
	 * The label we are referencing.
	 */
	private final String label;

	/**
	 * Initializes a ResponseOption.
	 * 
	 * @param respident
	 *            Respident we are referencing.
	 * @param label
	 *            Label we are referencing.
	 */
	public ResponseOption(String respident, String label) {
		// Both parts are required, so toString never prints "null" for either.
		Validator.requireNonNull("respident", respident);
		Validator.requireNonNull("label", label);
		this.respident = respident;
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the respident
	 */
	public String getRespident() {
		return respident;
	}

	/**
	 * returns a string of the format: RESPONSE:A
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For respident RESPONSE and label T this gives RESPONSE:T.
		return respident + ":" + label;
	}
}
