package pearson.assessment;

import java.util.Iterator;

import pearson.visitor.NodeVisitor;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The object bank data class.
 */
public final class ObjectBank extends BaseNode {
    /**
     * Creates a new instance of this object bank data class with a factory
     * instance for children and the backing node.
     * 
     * @param factory the factory for children.
     * @param node the backing node.
     */
    public ObjectBank(NodeFactory factory, ContentNode node) {
        // The super constructor rejects a null node before getType is called on it.
        super(factory, node);
        if (node.getType() != NodeType.OBJECT_BANK) {
            throw new IllegalArgumentException("src must be an OBJECT_BANK");
        }
    }

    /**
     * Accepts the specified node visitor.  This method will first visit itself
     * and then propagate the visitor to its child nodes before leaving itself.
     *
     * @param v the visitor to accept.
     * @return true if the traversal of the assessment can continue.
     */
    @Override
    public final boolean accept(NodeVisitor v) {
        if (v == null) {
            throw new IllegalArgumentException("Null: visitor");
        } else {
            if (v.visitEnter(this)) {
                BaseNode child;
                // Traversal of the children stops at the first child whose accept returns false.
                // visitLeave is still called, and its result becomes the result of this method.
                for (Iterator i = getChildIterator(); i.hasNext() && (child = (BaseNode) i.next()).accept(v);) {
                }
            }
            return v.visitLeave(this);
        }
    }
}
