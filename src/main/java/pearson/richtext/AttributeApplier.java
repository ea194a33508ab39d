package pearson.richtext;

/**
 * An interface for applying attributes.
 */
interface AttributeApplier {
	/**
	 * Applies value over the range from startPosition up to endPosition, with the end excluded.
	 */
	void apply(RichTextDocument document, int startPosition, int endPosition, Object value);
}
