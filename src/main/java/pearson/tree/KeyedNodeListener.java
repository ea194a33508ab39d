package pearson.tree;

import pearson.model2.Node2;

/** A NodeListener that is also told about child nodes held by a parent node under a key. */
public abstract interface KeyedNodeListener extends NodeListener {

    /** Calls before visiting a keyed child of a parent node. */
    public abstract boolean enter(String elementKey, Node2 parentNode, Node2 childNode);
    
    /** Calls after visiting a keyed child of a parent node. */
    public abstract boolean leave(String elementKey, Node2 parentNode, Node2 childNode);
}
