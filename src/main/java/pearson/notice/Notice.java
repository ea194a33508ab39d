package pearson.notice;

/**
 * A description together with an error or warning status.
 *
 */
public final class Notice implements Flagged {

	private final String description;

    private final boolean error;

	/**
	 * Creates an instance.
	 *
	 * @param error1 <code>true</code> if, and only if, the instance represents an
	 * error status
	 * @param description a description
	 *
	 * @throws IllegalArgumentException if <code>description</code> is <code>null</code>
	 */
	public Notice(boolean error1, String description) {
		// The null check follows the super call, so a rejected description throws before any field
		// is assigned.
		super();

		// The description must not be null, so toString never prints "null" as the description.
		if (description == null) {
			throw new IllegalArgumentException("Null: description");
		}
		this.error = error1;
		this.description = description;
	}

    /**
     * Returns a value that indicates if this instance represents an error or nonerror status.
     *
     * @return <code>true</code> if, and only if, the instance represents an error status of some
     * kind
     */
    @Override
    public final boolean isError() {
        return error;
    }

    /**
     * Returns the status followed by the description.
     *
     * @return "ERROR: " or "WARN: " followed by the description
     */
    @Override
    public final String toString() {
        // Any status that is not an error is reported as "WARN", for example "WARN: disk low".
        return (error ? "ERROR" : "WARN") + ": " + description;
    }
}
