package pearson.find;

/**
 * This class represents the direction a search will go through a document.  Either forward through a document from
 * the current location or a search can go backwards from the current location.
 */
public enum SearchDirection {
	/** Search moving forward through the document */
	FORWARD
				
	,/** Search moving backward through the document */
	/**
	 * A backward search starts from the end of the table when no match has been found yet.
	 */
	BACKWARD
	
}
