package pearson.tree;

import com.dorlera.util.Validator;
import pearson.model2.Attribute;
import pearson.model2.Node2;

/** Looks for a node that holds the target object as an attribute value, directly or inside an
 * array value, and records that node and the attribute key.
 */
final public class TargetFinder implements NodeListener {

    final private Object target;
    
    private Node2 foundNode;
    private Attribute foundKey;

	public TargetFinder(Object target) {
	    Validator.requireNonNull("target",target);
	    
	    this.target = target;
	}

	@Override
    final public boolean enter(Attribute key) {
		return true;
	}
    
    final public Attribute getFoundKey() {
        return this.foundKey;
    }

	@Override
    final public boolean leave(Attribute key) {
		return true;
	}

	@Override
    final public boolean leave(Node2 node) {
		return true;
	}

	@Override
    final public boolean enter(Node2 parentNode) {
	    for (Attribute key : parentNode.getAttributes().keySet()) {
	            
            Object value = parentNode.getAttribute(key);
            
            if (value != null) {
                // Identity comparison: an equal but distinct object is not found.
                if (value == this.target) {
                    this.foundNode = parentNode;
                    this.foundKey = key;
                    
                    // Returning false after a hit ends the search.
                    return false;
                }
                // Only object arrays are searched; a primitive array cannot hold the target.
                if (value instanceof Object[]) {
                    for (Object kid : (Object[])value)
                        if (kid == this.target) {
                            this.foundNode = parentNode;
                            this.foundKey = key;
                            
                            return false;
                        }  
                }
            }
	    }

	    // Only the attributes of the node the walk starts at are searched: the caller applies the
	    // found key to that node, so no node is ever descended into.
	    return false; // never descend into the node's attributes or children
	}

}
