package pearson.exam.ui;

import javax.swing.JTree;

/**
 * The tree of bookmarks in a {@link BookmarksSidePanel}.
 */
final class TreePanel extends JTree {

    private static final long serialVersionUID = 1L;

    final BookmarksSidePanel owner;

    TreePanel(final BookmarksSidePanel owner) {
        // Starts empty; the hidden root and the root handles show the bookmarks as expandable
        // top-level nodes.
        super(new Object[0]);
        this.owner = owner;
        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new ColoredTreeCellRenderer(this));
    }
}
