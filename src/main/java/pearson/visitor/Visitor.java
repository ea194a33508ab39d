package pearson.visitor;

/**
 * Visits the nodes of a tree as a dispatcher walks it depth first.
 *
 * @param <T> the tree node type
 */
public interface Visitor<T>
{
    /**
     * Called before the children of the node are walked.
     *
     * @return true to walk the children of the node, false to skip them
     */
    boolean enter(T node);

    /**
     * Called after the children of the node have been walked.
     *
     * @return false to tell the caller to stop walking
     */
    boolean leave(T node);
}
