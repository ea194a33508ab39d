/*
 * Narrows Visitor to walks over Node2 trees reported to a NodeListener.
 */
package pearson.tree;

import pearson.model2.Node2;

public abstract interface NodeVisitor extends Visitor<Node2, NodeListener> {
    
}
