package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * A rule which only checks its arguments for <code>null</code> and reports no
 * validation results.<br />
 */
public final class NullCheckRule extends BaseValidator {
	/**
	 * Creates a new instance of NullCheckRule.<br />
	 */
	public NullCheckRule() {
		super();
	}
	/**
	 * @param root
	 *            The content's root node.<br />
	 * @param dictionary
	 *            The dictionary associated with the configuration for which aspects are being validated.<br />
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		// Null checks are the whole behaviour: a null argument fails, and anything else gives no
		// results.
		Validator.requireNonNull("node", root);
		Validator.requireNonNull("dictionary", dictionary);
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node to check.<br />
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);
		return EMPTY_FAULT_LIST;
	}
}
