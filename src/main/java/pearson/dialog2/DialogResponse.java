package pearson.dialog2;

/**
 * <p>Encapsulate the possible responses to a modal dialogs
 * delivering a question for the user to answer.</p>
 *
 */
public enum DialogResponse {
	/**
	 * Each response carries a non-null name and numeric id; the ids 0, 2 and 1 are not in
	 * declaration order, so ordinal and id differ for CANCEL and NO.
	 */
	ACCEPT("ACCEPT", 0),

	CANCEL("CANCEL", 2),

	NO("NO", 1), ;

	/** A unique identifier for this dialog response. */
	private final Integer id;
	/** An identifying name for this dialog response; used to provide a displayable
	 * name for the response. */
	private final String name;

	/**
	 * <p>Construct a dialog response with the specified
	 * properties.</p>
	 *
	 * @param name The displayable name for the response.
	 * @param id   The unique identifier for the response.
	 *
	 */
	private DialogResponse(String name, Integer id) {
		// Both properties are checked so a constant declared with null fails at class
		// initialization.
		if (id == null)
			throw new IllegalArgumentException("Null: id");

		if (name == null)
			throw new IllegalArgumentException("Null: name");

		this.id = id;
		this.name = name;
	}

	/**
	 * <p>Text representation of this component.</p>
	 *
	 * @return Description of this component.
	 */
	@Override
	public final String toString() {
		// Example: CANCEL renders as "CANCEL Response:CANCEL".
		return super.toString() + " Response:" + name;
	}
}
