package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule which defines the content constraints for a filter test.<ul>
 * <li>Only the {@link AttributeKey#FILTER_CONDITIONS} is permitted.</ul>
 */
public final class FilterConditionRule extends BaseValidator {
	public FilterConditionRule() {
		super(AttributeKey.FILTER_CONDITIONS);
	}
	/**
	 * @param root
	 *            The filter test content root node:
	 * @return {@link ValidationResult the validation results} from {@link #acceptNode(ContentNode)}.
	 */
	@Override
	public final ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		// The dictionary is unused; content level equals node level.
		return acceptNode(root);
	}
	/**
	 * @param filterTest 
	 *            The filter test:
	 * @return A {@link ValidationResult} if the filter test defines filter conditions but not exactly one.
	 */
	@Override
	public final ValidationResult[] acceptNode(final ContentNode filterTest) {
		final List<ValidationResult> validationResults = new ArrayList<>();
		final ContentNode[] filterConditions;
		// No FILTER_CONDITIONS passes; an empty array or one with several entries is fatal.
		if (((filterConditions = (ContentNode[]) filterTest.getAttribute(AttributeKey.FILTER_CONDITIONS)) != null) &&
				(filterConditions.length != 1)) {
			validationResults.add(new ValidationResult(true, true, "Exactly one filter condition required."));
		}
		return validationResults.toArray(EMPTY_FAULT_LIST);
	}
}
