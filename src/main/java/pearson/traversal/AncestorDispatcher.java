/*
 * Enters a node and then each ancestor up to the root, and leaves them in reverse order, root
 * first. If enter returns false, the ancestors above that node are skipped but its own leave still
 * runs.
 */
package pearson.traversal;

import vue.exam.driver.control.providers.RuntimeNode;
import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

public final class AncestorDispatcher implements Dispatcher<RuntimeNode, TraversalVisitor<RuntimeNode>> {
	
	@Override
	public final boolean dispatch(final RuntimeNode node, final TraversalVisitor<RuntimeNode> visitor) {
		if (visitor.enter(node)) {
			final RuntimeNode parentNode = node.getParent();
			// A false result from an ancestor skips the leave calls of every node below it.
			if ((parentNode != null) && !dispatch(parentNode, visitor)) {
				return false;
			}
		}
		return visitor.leave(node);
	}

}
