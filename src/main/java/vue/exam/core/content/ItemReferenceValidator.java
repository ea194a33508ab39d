package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validation of a ItemReference object. Checks the following.
 * 
 * 	- Should have an item attribute, and item attribute should be a REFERENCE node type.
 * 
 */
public final class ItemReferenceValidator extends BaseValidator
{
	/**
	 * Constructor.
	 */
	public ItemReferenceValidator()
	{
		super(
			AttributeKey.ITEM,
			AttributeKey.DECORATIONS
			);
	}
	/**
	 * Verifies the node and its contents in the context of a given dictionary.
	 * This enables enforcement of a validation policy over more than one
	 * set of content.
	 * 
	 * @param node
	 *            ItemReference node to verify.
	 * @param dict
	 *            Dictionary in which to look for external references.
	 * @return List of ValidationResult objects (possibly empty).
	 */
	@Override
	public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict)
	{
		if (node == null)
		{
			throw new IllegalArgumentException("Null: node");
		}
		if (dict == null)
		{
			throw new IllegalArgumentException("Null: dictionary");
		}
		Collection errors = new ArrayList();

		// The value is cast to ContentNode, so a non-node ITEM value throws ClassCastException
		// rather than giving a fault.
		ContentNode nodeItem = (ContentNode)node.getAttribute(
			AttributeKey.ITEM);
		if (nodeItem == null) {
			// Must contain a nodeItem.
			errors.add(new ValidationResult(
					true,
					"The ITEM attribute is not defined."));			
		} else {
			if (nodeItem.getType() != NodeType.REFERENCE) {
				// Must be a reference type nodeItem.
				errors.add(new ValidationResult(
						true,
					"The ITEM attribute must be of type REFERENCE."));
			}
		}
		ValidationResult resultArray[] = new ValidationResult[errors.size()];
		return (ValidationResult[])errors.toArray(resultArray);
	}

	/**
	 * Examines a ItemReference for an acceptable format.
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
			throw new IllegalArgumentException("Null: node");
		}
		// Checks are made only in acceptContent, where the referenced item can be examined.
		return EMPTY_FAULT_LIST;
	}

	@Override
	public final boolean traverseOnLoad()
	{
		// Returning false tells the framework not to traverse this node's content during loading.
		return false;
	}
}
