/*
 * Remembers a RuntimeNode whose ItemState reports it breakable. Both callbacks return true only
 * while no such node has been recorded, and getBreakableNode yields that node or null.
 */
package pearson.breaks;

import com.dorlera.util.Validator;

import pearson.navigation.ItemState;
import pearson.visit.TraversalVisitor;

import vue.exam.driver.control.providers.RuntimeNode;

public final class BreakableNodeFinder implements TraversalVisitor<RuntimeNode> {
	@Override
	public final boolean enter(RuntimeNode node)
	{
		Validator.requireNonNull("node", node);
		ItemState itemState = node.getServiceProvider(ItemState.class);
		if (itemState.isBreakable())
		{
			// If enter is called again after this, a later breakable node overwrites the one
			// recorded here.
			breakableNode = node;
		}

		return breakableNode == null;
	}

	@Override
	public final boolean leave(RuntimeNode node)
	{
		Validator.requireNonNull("node", node);

		return breakableNode == null;
	}

	public final RuntimeNode getBreakableNode()
	{
		return breakableNode;
	}

	private RuntimeNode breakableNode;
}
