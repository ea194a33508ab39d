package pearson.assessment;

/**
 * This interface defines the parent for behavioral objects that provide the
 * operation to be applied by a <code>NodeExecutor</code> against a collection
 * of elements.
 * 
 * @see NodeExecutor
 */
public interface NodeAction {
    /**
     * The action to perform for the target node.
     * 
     * @param target the node performing the action.
     */
    public void execute(BaseNode target);
}
