package pearson.tree;

import pearson.model2.Attribute;
import pearson.model2.Node2;

/** Interface implemented by objects that listen while trees of Node2 objects are walked. */
public abstract interface NodeListener extends Listener<Node2>
{
    
    /** Calls before visiting a node attribute.
     * @return true to visit the given attribute */
    public abstract boolean enter(Attribute attr);

    /** Calls after visiting a node attribute. */
    public abstract boolean leave(Attribute key);
}
