/*
 * Recursively enters a node, visits its children depth-first, then leaves it. If enter returns
 * false, the children are skipped but leave still runs. A false result from any child ends the
 * whole walk, skipping the leave calls of its parents.
 */
package pearson.traversal;

import java.util.Iterator;

import vue.exam.driver.control.providers.RuntimeNode;
import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

public final class DepthFirstDispatcher implements Dispatcher<RuntimeNode, TraversalVisitor<RuntimeNode>> {
	
	@Override
	public final boolean dispatch(final RuntimeNode node, final TraversalVisitor<RuntimeNode> visitor) {
		if (visitor.enter(node)) {
			for (final Iterator<RuntimeNode> iterator = node.childIterator(); iterator.hasNext();) {
				if (!dispatch(iterator.next(), visitor)) {
					return false;
				}
			}
		}
		return visitor.leave(node);
	}

}
