package vue.exam.core.content;

/**
 * This rule has no validity checks; it always returns zero faults.
 */
public final class NoOpRule extends BaseValidator {

	/**
	 * Only the attributes given here are permitted on the node; no content checks are applied.
	 */
	public NoOpRule(final AttributeKey... permittedAttributes) {
		super(permittedAttributes);
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST;
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST;
	}
}
