package pearson.assessment;

import vue.exam.core.content.ContentNode;

/**
 * Defines the interface for a factory which will generate node objects.
 */
public interface NodeFactory {
    /**
     * Creates and returns a new node base node object.  If the node passed in
     * is of type reference then the reference is resolved before being created
     * and returned.
     *
     * @param parent the parent content node that owns the child.
     * @param child the content node for which the child node is to be generated.
     * @return the new node object.
     * @throws ContentException if the new data object cannot be created.
     */
    public BaseNode createChildNode(BaseNode parent, ContentNode child) throws ContentException;

    /**
     * Creates a new <code>node</code> object from the supplied content node.
     *
     * @param src the content node for which the item is to be generated.
     * @return the new item object or {@code null} if no object can be generated
     * from the supplied node.
     */
    public BaseNode createNode(ContentNode src);
}
