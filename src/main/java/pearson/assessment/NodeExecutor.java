package pearson.assessment;

import java.util.Collection;

/**
 * Defines the interface to manage the execution of operations against nodes.
 * <p> 
 * The <code>NodeExecutor</code> defines a simple interface for executing
 * operations against a collection of nodes.  By creating an object of this
 * type and associating it with his parent node, a developer can determine the
 * nature of processing to be performed against the child nodes.
 */
public interface NodeExecutor {
    /**
     * Executes the operation defined by the node action against the nodes in
     * the specified collection.
     * 
     * @param nodes   the nodes to which the operation will be performed.
     * @param action  the operation to perform.
     * @return the <code>NodeAction</code> used for this execution
     * @see NodeAction
     */
    public NodeAction execute(Collection nodes, NodeAction action);
}
