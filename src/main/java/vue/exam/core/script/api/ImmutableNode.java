/*
 * Read-only script view of a ContentNode tree. getChildren and getParent wrap the neighbouring
 * nodes in new ImmutableNode objects, so scripts can walk the tree up and down.
 */
package vue.exam.core.script.api;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.content.ContentNode;

/**
 * Exposes an immutable view of a content node to scripts.
 */
public final class ImmutableNode implements Scriptable {

    private final ContentNode contentNode;

    public ImmutableNode(ContentNode aContentNode) {
        if (aContentNode == null) { throw new IllegalArgumentException("Null: proxy"); }
        contentNode = aContentNode;
    }

    public final List getChildren() {
        final List immutable = new LinkedList();
        // Copies the current children into an unmodifiable list, so nodes added later are not seen
        // and adding to the list throws UnsupportedOperationException.
        for (Iterator it = contentNode.childIterator(); it.hasNext(); ) {
            immutable.add(new ImmutableNode((ContentNode) it.next()));
        }
        return Collections.unmodifiableList(immutable);
    }

    public final String getName() {
        return contentNode.getContentName();
    }

    public final ImmutableNode getParent() {
        final ContentNode parent = contentNode.getParent();
        // A node with no parent, such as the root, gives scripts null here.
        if (parent == null) { return null; }
        return new ImmutableNode(parent);
    }
}
