package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.SelectionOrder;

/**
 * An implementation of a
 * <code>NodeTransform</code> which converts the selection order of a node's
 * selection into an ordering type label.
 */
public class SelectionOrderConverter
		implements NodeTransform {

    /**
     * Creates a new {@code SelectionOrderConverter} instance.
     */
    public SelectionOrderConverter() {}

    /**
     * Removes the <code>SELECTION_ORDER</code> of the node's
     * <code>SELECTION</code> and stores its label under
     * <code>ORDERING_TYPE</code>.
     *
     * @param node the node to process
     */
    @Override
    public ContentNode perform(ContentNode node) {

        // Assumes a SELECTION node is present locally along with its SELECTION_ORDER; if either is
        // missing, the dereferences below throw NullPointerException.
        ContentNode selectionNode = (ContentNode) node.getLocalAttribute(AttributeKey.SELECTION);
        SelectionOrder selectionOrder = 
              (SelectionOrder) selectionNode.getLocalAttribute(AttributeKey.SELECTION_ORDER);
        // The order is read before it is removed, because after removal only the label survives
        // under ORDERING_TYPE.
        selectionNode.removeAttribute(AttributeKey.SELECTION_ORDER);

        selectionNode.setAttribute(
        		AttributeKey.ORDERING_TYPE, 
        		selectionOrder.getLabel());

        return node;
    }

}
