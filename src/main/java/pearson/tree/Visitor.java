package pearson.tree;

/** a basic visitor interface.  T is the tree node type, listener is the interface of the visitor you're listening for */
public abstract interface Visitor<T,V extends Listener<T>>
{
    /**
     * Returns false to tell the caller to stop walking; what true or false means is up to each
     * implementation.
     */
    public abstract boolean visit(T node, V listener);
}
