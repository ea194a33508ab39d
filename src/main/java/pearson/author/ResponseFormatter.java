package pearson.author;

import vue.exam.core.script.api.ImmutableResponseOperator;

/**
 * Formats ResponseOperators into a human readable form.
 * 
 */
public class ResponseFormatter implements ScriptableFormatter<ImmutableResponseOperator> {

	/**
	 * Line separator
	 */
	static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * Formats a response operator as a tree of OperatorNodes. never returns null.
	 * 
	 * @return formatted string
	 */
	@Override
	public StringBuilder format(ImmutableResponseOperator responseOperatorView) {

		// Each call builds a fresh node tree from the view, so nothing is kept between calls.
		OperatorNode node = new OperatorNode(this, responseOperatorView);
		return node.format();
	}
}
