package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validation of a ResponseState object. Checks the following.
 * 	- There is exactly 1 root level operator in the OPERATORS attribute.
 * 	- That operator has a BooleanOperation of AND.
 * 
 */
public final class ResponseStateValidator extends BaseValidator
{
	/**
	 * Constructor.
	 */
	public ResponseStateValidator()
	{
		super(
			AttributeKey.CONTINUE,
			AttributeKey.OPERATORS,
			AttributeKey.RESPONSE_STATE_ACTIONS,
			AttributeKey.TITLE
			);
	}

	/**
	 * Verifies the node and its contents in the context of a given dictionary.
	 * This enables enforcement of a validation policy over more than one set of
	 * content.
	 * 
	 * @param node
	 *            ResponseState node to verify.
	 * @param dict
	 *            Dictionary in which to look for external references.
	 * @return List of ValidationResult objects (possibly empty).
	 */
	@Override
	public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict)
	{
		if (node == null)
		{
			throw new IllegalArgumentException(
				"Exception: Null node parameter encountered.");
		}
		if (dict == null)
		{
			throw new IllegalArgumentException(
				"Exception: Null dictionary parameter encountered.");
		}
		// No checks are made against the dictionary; structure checks are in acceptNode.
		return EMPTY_FAULT_LIST;
	}

	/**
	 * Examines a ResponseState node for a single root level AND operator.
	 * 
	 * @param node
	 *            Node to verify.
	 * @return List of ValidationResult objects (possibly empty).
	 */
	@Override
	public final ValidationResult[] acceptNode(ContentNode node)
	{
		if (node == null)
		{
			throw new IllegalArgumentException(
				"Exception: Null node parameter encountered.");
		}
		List<ValidationResult> errors = new ArrayList<ValidationResult>();
		// The OPERATORS need to exist.
		// Should be AND operation.
	
		ContentNode[] opNode = (ContentNode[]) node.getLocalAttribute(AttributeKey.OPERATORS);
		// Should have exactly one root level operator node
		if (opNode.length == 1) {
			// The operator type (e.g. AND, OR, IS, etc)
			BooleanOperation opType = (BooleanOperation) opNode[0].getLocalAttribute(AttributeKey.BOOLEAN_OPERATION);
			
			// Should be AND operation.
			if (opType == null || opType != BooleanOperation.AND) {
				errors.add(new ValidationResult(
					true,
					"Response state condition nodes must contain an AND operation."));
			}
		} else {
			// if operatorsNode.length != 1 child nodes => fail
			errors.add(new ValidationResult(
					true,
					"Response state condition nodes must have one root level operator."));
		}
		return errors.toArray(EMPTY_FAULT_LIST);
	}
}
