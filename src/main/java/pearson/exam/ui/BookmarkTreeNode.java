/*
 * Swing tree node that pairs a PDF bookmark with the panel that owns it; the text shown for the
 * node comes from the bookmark's name, not from the user object.
 */
package pearson.exam.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import org.faceless.pdf2.PDFBookmark;

final class BookmarkTreeNode extends DefaultMutableTreeNode {
    
    private static final long serialVersionUID = -5999368023493605624L;
    
    final PDFBookmark bookmark;
    
    final BookmarksSidePanel owner;
    
    BookmarkTreeNode(final BookmarksSidePanel parent, final Object value, final PDFBookmark bkmk) {
        super(value);
        owner = parent;
        bookmark = bkmk;
    }
    
    /** {@inheritDoc} */
    @Override
    public final String toString() {
        return bookmark.getName();
    }
}
