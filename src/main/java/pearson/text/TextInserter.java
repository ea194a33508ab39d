package pearson.text;

/**
 * Receives text to insert.
 */
public interface TextInserter
{
	/**
	 * Inserts the given text.
	 * @param path the text to insert
	 */
	void insertText(String path);
}
