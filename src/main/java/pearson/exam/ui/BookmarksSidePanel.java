package pearson.exam.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFBookmark;
import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.SidePanel;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * The side panel of the PDF viewer that shows the bookmarks of the document as a tree, in the
 * colors of the exam's look and feel.
 */
final class BookmarksSidePanel extends JPanel implements SidePanel {

    private static final long serialVersionUID = 1L;

    final DisplayStyleManager lookAndFeel;

    final TreePanel tree;

    private DocumentPanel documentPanel;

    BookmarksSidePanel(final BookmarksPanelFactory factory, final DisplayStyleManager lookAndFeel) {
        super(new BorderLayout());
        this.lookAndFeel = lookAndFeel;
        this.tree = new TreePanel(this);
        this.tree.addMouseMotionListener(new RowHoverCursorListener(this));
        add(new JScrollPane(this.tree), BorderLayout.CENTER);
    }

    @Override
    public final void setDocumentPanel(final DocumentPanel panel) {
        this.documentPanel = panel;
        // The outline is rebuilt at once, and a null panel leaves an empty tree.
        updateOutline();
    }

    /**
     * Shows the bookmarks of the document panel's PDF, in the current colors.
     */
    final void updateOutline() {
        // The root has no user object; without a PDF, the tree holds only this root.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        final PDF pdf = (this.documentPanel == null) ? null : this.documentPanel.getPDF();
        if (pdf != null) {
            // One node for each top-level bookmark, in the document's order.
            for (final PDFBookmark bookmark : pdf.getBookmarks()) {
                root.add(new BookmarkTreeNode(this, bookmark.getName(), bookmark));
            }
        }
        // A new model replaces the old one on each call, so rows expanded before are not kept.
        this.tree.setModel(new DefaultTreeModel(root));
        // The color is read again on each call, so rebuilding also picks up a color change.
        this.tree.setBackground(this.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
        this.tree.repaint();
    }
}
