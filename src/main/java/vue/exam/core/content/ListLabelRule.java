package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule which defines content constraints for a {@link NodeType#SYMBOLIC_LIST symbolic_list}.<ul>
 * <li>A {@link AttributeKey#LIST_LABEL list_label} attribute, if defined, must not be
 * empty once markup tags are removed.<br />
 * <li>A symbolic_list must define a {@link AttributeKey#TOKEN_IDENT token_ident}.</ul>
 */
final class ListLabelRule extends BaseValidator {
	/**
	 * Creates a new instance of ListLabelRule.<br />
	 */
	ListLabelRule() {
		super(AttributeKey.LIST_LABEL);
	}
	/**
	 * @param node
	 *            The node which defines the <code>list_label</code> whose value is being checked.<br />
	 * @param key
	 *            The key of the attribute.<br />
	 * @param value
	 *            The value of the attribute.<br />
	 * @return A {@link ValidationResult} which represents a fatal error within the context of next:
	 *         <code>node</code> defines an empty <code>list_label</code> attribute.<br />
	 */
	@Override
	public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key,
			final Object value) {
		final List<ValidationResult> results = new ArrayList<>(8);
		results.addAll(Arrays.asList(super.acceptAttribute(node, key, value)));
		String listLabelValue;
		if (AttributeKey.LIST_LABEL.equals(key) && value instanceof String
				&& (listLabelValue = (String) value).replaceAll("\\<[^>]*>","").trim().isEmpty()) {
			
			results.add(new ValidationResult(true, true, "list_label must not be empty. " ));
		}
		return results.isEmpty() ? EMPTY_FAULT_LIST : results.toArray(new ValidationResult[results.size()]);
	}
	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param node
	 *            The node whose {@link AttributeKey#TOKEN_IDENT token_ident} is checked:
	 * @return A {@link ValidationResult} which represents a fatal error for <code>node</code> if
	 *         its token_ident is the empty string or <code>null</code>.<br />
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		final List<ValidationResult> results;
		results = new ArrayList<>(8);
		final String identValue;
		// Runs on every node this rule sees, so a missing or empty token ident is always fatal,
		// whether or not a list label is set.
		if ((identValue = (String) node.getAttribute(AttributeKey.TOKEN_IDENT)) == null || identValue.isEmpty()) {
			results.add(new ValidationResult(true, true, "Token ident must not be empty. " ));
		}
		return results.isEmpty() ? EMPTY_FAULT_LIST : results.toArray(new ValidationResult[results.size()]);
	}
}
