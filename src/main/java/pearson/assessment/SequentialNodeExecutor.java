package pearson.assessment;

import java.util.Collection;
import java.util.Iterator;

/**
 * Defines a node executor that executes the defined operation against a
 * collection of nodes in an unspecified sequential order.
 */
public class SequentialNodeExecutor implements NodeExecutor {
    /**
     * Executes the operation defined by the node action against the nodes in
     * an unspecified sequence.
     * 
     * @param nodes   the nodes to which the operation will be performed.
     * @param action  the operation to perform.
     * @return the <code>NodeAction</code> used for this execution
     * @see NodeAction
     */
    @Override
    public NodeAction execute(Collection nodes, NodeAction action) {
        // Walks the nodes in the collection's own iteration order, and each element must be a
        // BaseNode.
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            action.execute((BaseNode) i.next());
        }
        // Returns the action passed in, so the caller can read back any state it built up.
        return action;
    }
}
