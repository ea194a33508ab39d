package vue.exam.core.content;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

/**
 * Walks a node and then its chain of attribute owners, calling leave on the way back in reverse
 * order.
 */
public class NodeTreeWalker implements Dispatcher<ContentNode, TraversalVisitor<ContentNode>> {

    @Override
    public boolean dispatch(final ContentNode node, final TraversalVisitor<ContentNode> visitor) {
        // If enter returns false the owner chain is skipped, but leave is still called.
        if (visitor.enter(node)) {
            final ContentNode next = node.getAttributeOwner();
            if (next != null) {
                // A false result from a deeper leave stops the walk at once, so the leave calls of
                // nodes nearer the start are skipped.
                if (!dispatch(next,visitor)) {
                    return false;
                }
            }
        }

        return visitor.leave(node);
    }
}
