package pearson.exam.ui;

import java.util.Arrays;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A visitor used to find a block <code>ContentNode</code> whose <code>AttributeKey.PAGE_COMPONENT_INDEXES</code>
 * attribute contains the specified page index.
 *
 */
final class PageIndexVisitor implements TraversalVisitor<ContentNode> {

    private final int pageIndex;

    ContentNode match;

    /**
     * Create a new <code>PageIndexVisitor</code>.
     */
    PageIndexVisitor(int pageIndex) {

        // call super implementation
        super();

        this.pageIndex = pageIndex;

    }

    /**
     * Determines if the traversal procedure should try to travel to the specified <code>ContentNode</code>.
     *
     * @param node
     *         The <code>ContentNode</code> to check.
     * @return <code>true</code> if the specified <code>node</code> should be traversed. Otherwise, <code>
     *         false</code> is returned.
     */
    @Override public final boolean enter(ContentNode node) {

        // check for result - if we already have a result, stop trying to find one
        if (null != match) {
            // Once a match is found, no further nodes are entered, so the first matching block in
            // traversal order wins.
            return false;
        }

        // check node
        final Integer[] pageIndexArray;
        // Blocks without the attribute are passed over; indexOf is used on Integer objects, so the
        // int page index is autoboxed and compared by value.
        if (NodeType.BLOCK.equals(node.getContentType())
                && (null != (pageIndexArray = (Integer[]) node.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES)))
                && (0 <= Arrays.asList(pageIndexArray).indexOf(pageIndex))) {
            match = node;
        }

        // keep looking
        return true;

    }

    /**
     * Determines if the traversal procedure should continue traversing the content tree upon its
     * exit from the specified node.
     *
     * @param node
     *         The <code>ContentNode</code> being exited on this traversal request.
     * @return <code>true</code> if no match has been found yet. Otherwise, <code>false</code>.
     */
    @Override public final boolean leave(ContentNode node) {

        // if a result has already been found, don't worry about looking anymore, otherwise, keep looking
        return null == match;

    }

}
