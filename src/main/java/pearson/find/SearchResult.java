package pearson.find;

// Enum for representing results of search
public enum SearchResult {
	// Represents not finding any match for a given search string
	NO_HITS("Search string not found"),

	// Represents reaching the end of the document
	END_OF_DOCUMENT("End of document reached"),

	// Represents a successful search
	OK("OK");

	/**
	 * Text shown to the user for this result.
	 */
	public String description;

	SearchResult(String description) {
		this.description = description;
	}
}
