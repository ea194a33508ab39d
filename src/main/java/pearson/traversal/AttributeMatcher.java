/*
 * A visitor that records the first runtime node whose source content node has the expected
 * attribute value. Once a match is recorded, enter and leave return false so the dispatcher stops.
 */
package pearson.traversal;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.driver.control.providers.RuntimeNode;
import pearson.visit.TraversalVisitor;

public final class AttributeMatcher implements TraversalVisitor<RuntimeNode> {

	private final AttributeKey attribute;
	private RuntimeNode matchedNode;
	private final Object expectedValue;
	
	public AttributeMatcher(final AttributeKey attribute, final Object value) {
		Validator.requireNonNull("attribute", attribute);
		Validator.requireNonNull("value", value);
		this.attribute = attribute;
		this.expectedValue = value; 
	}
	
	@Override
	public final boolean enter(final RuntimeNode node) {
		Validator.requireNonNull("node", node);
		final Object actualValue = node.getSourceNode().getAttribute(attribute);
		// The expected value's equals method is used, so a node without the attribute never
		// matches.
		if (this.expectedValue.equals(actualValue)) {
			this.matchedNode = node;
		}
		// Returns false on the matching node itself, so its children or ancestors are not entered.
		return (matchedNode == null);
	}

	public final RuntimeNode getNode() {
		return this.matchedNode;
	}

	@Override
	public final boolean leave(final RuntimeNode node) {
		// Returning false after a match makes the dispatchers stop visiting further siblings.
		return (this.matchedNode == null);
	}

}
