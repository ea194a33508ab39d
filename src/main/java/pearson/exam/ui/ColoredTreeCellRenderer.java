/*
 * Tree cell renderer whose text and selection colors come from the look-and-feel reached through
 * the owning TreePanel's owner, so tree rows follow the current display colors.
 */
package pearson.exam.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import vue.exam.driver.ui.controller.UIColorRole;

final class ColoredTreeCellRenderer extends DefaultTreeCellRenderer
{
    final TreePanel owner;

    ColoredTreeCellRenderer(TreePanel owner)
    {
        super();
        this.owner = owner;
    }
    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        
        // Colors are read again on every render, so a look-and-feel change shows on the next
        // repaint without a new renderer; selected and unselected text both use the FOREGROUND
        // color.
        setTextNonSelectionColor(owner.owner.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        setTextSelectionColor(owner.owner.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        setBackgroundSelectionColor(owner.owner.lookAndFeel.getContentColor(UIColorRole.SELECTION));
        setBorderSelectionColor(owner.owner.lookAndFeel.getContentColor(UIColorRole.SELECTION));

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                hasFocus);
        // The single renderer instance, configured by super for this row, is reused for every
        // cell.
        return this;
    }
}
