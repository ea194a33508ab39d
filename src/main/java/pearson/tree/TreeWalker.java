package pearson.tree;

import pearson.model2.Attribute;
import pearson.model2.Node2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Walks a tree of Node2 objects depth-first: for each node it follows the attributes holding
 * a node or an array of nodes, then visits the node's children.
 * */

final public class TreeWalker implements NodeVisitor {
    private static final Logger LOG = Logger.getLogger(TreeWalker.class);
    
    /**
     * Tracks the current path; the instance is not safe to share between concurrent walks.
     */
    final private Stack<Node2> stack = new Stack<Node2>();

    @Override
    final public boolean visit(Node2 node, final NodeListener listener) {
        // A null node gives false: inside a node array that ends the array, and as a child it ends
        // the whole walk.
        if (node == null)
            return false;
            
        boolean collect;        
        
        stack.push(node);
        
        // if the listener rejects the node, its attributes and children are skipped
        if (listener.enter(node)) {  
                
            // Attribute leave is called even when the listener rejected entering that attribute.
            for (Attribute key : node.getAttributes().keySet())
            {
                // Values that are neither a Node2 nor a Node2[] are not walked.
                if (listener.enter(key)) {
                    Object value = node.getAttribute(key);
                    if (value instanceof Node2) {
                        // The result is ignored, so a rejected single-node attribute does not stop
                        // the walk.
                        visit((Node2)value, listener);
                    } else {
    	                if (value instanceof Node2[]) { 
    	                    Node2[] nodeValues = (Node2[]) value;
    	                    for (int i = 0, l = nodeValues.length; i < l; i++) {
    	                        // A rejected element in a node array only skips the rest of that
    	                        // array, not the whole walk.
    	                        if (!visit(nodeValues[i],listener))
    	                            break;
    	                    }
    	                }
                    }
                }

                // The result of leaving an attribute is ignored.
                listener.leave(key);
            }
                
                // walk a copy of the children; a rejected child ends the whole walk at once
                for (Iterator<Node2> i = new ArrayList<Node2>(node.getChildren()).iterator(); i.hasNext();) {
                    Node2 kid = i.next();
                    
                    // Children are walked after all the attributes.
                    collect = visit(kid,listener);
                    if (!collect) {
                        // This early return skips leave and the pop, so the stack keeps this node
                        // and its ancestors.
                        return false;
                    }
                    
                }
        } 

        // The result of leave becomes the return value, so a listener can end the walk here too.
        collect = listener.leave(node);

        // Also reached when enter rejected the node, so leave still runs for it and gives the
        // result.
        stack.pop();
           
        return collect;
    }        
}
