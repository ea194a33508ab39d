package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of
 * <code>NodeTransform</code> which builds a
 * <code>NodeType.EQUALITY_OPERATOR</code> node from a comparison operator
 * node.
 */
public class EqualityOperatorBuilder implements NodeTransform {

	/**
	 * Creates a new instance of {@code EqualityOperatorBuilder} which is used
	 * to perform the said transformations.
	 */
	public EqualityOperatorBuilder() {

		// Returns a new node instead of mutating the input; the caller must store the result in
		// place of the original.
		super();
	}

	/**
	 * Replaces the specified <code>node</code> with a equality operator.
	 *
	 * @param node the node to perform the transformation on
	 * @return the new equality operator node
	 */
	@Override
	public ContentNode perform(
			final ContentNode node) {

		/* Get the response (requiring it to be a data structure) */
		ContentNode response = (ContentNode) node
				.getLocalAttribute(AttributeKey.RESPONSE);

		/*
		 * Get the response name, used when no response node is present
		 */
		String responseName = (String) node
				.getLocalAttribute(AttributeKey.RESPONSE_NAME);

		/* Get the name from one of the possible locations */
		String name = response == null ? responseName : response.getName();

		/* Create a new operator node named after the original */
		ContentNode operatorNode;
		(operatorNode = 
		new ContentNode(
		NodeType.EQUALITY_OPERATOR, node.getName()))
		.setAttribute(
		AttributeKey.RESPONSE_NAME, name);

		/* Extract the value from the local comparison */
		operatorNode.setAttribute(
				AttributeKey.VALUE, node.getLocalAttribute(AttributeKey.VALUE));

		return operatorNode;
	}

}
