package pearson.block;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Flow layout for tool bars whose preferred height grows by a row whenever the buttons do not
 * fit in the container's width, so that wrapped buttons stay visible.
 */
public class ToolbarLayout extends FlowLayout {

    private static final long serialVersionUID = 1L;

    /**
     * @param align a FlowLayout alignment (LEFT, CENTER, RIGHT, LEADING or TRAILING)
     * @param hgap the gap between buttons in a row
     * @param vgap the gap between rows
     */
    public ToolbarLayout(final int align, final int hgap, final int vgap) {
        super(align, hgap, vgap);
    }

    @Override
    public Dimension preferredLayoutSize(final Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(final Container target) {
        return layoutSize(target, false);
    }

    /**
     * Rows are filled greedily: a component moves to a new row only if adding it, plus one hgap,
     * would exceed maxWidth. For example, with maxWidth 100 and hgap 5, widths 60 and 50 give 60 +
     * 5 + 50 = 115, so the 50 starts a second row.
     */
    private Dimension layoutSize(final Container target, final boolean preferred) {
        synchronized (target.getTreeLock()) {
            final Insets insets = target.getInsets();
            // Before the first layout the width is 0: then everything is placed in one row.
            final int maxWidth = target.getWidth() > 0
                    ? target.getWidth() - insets.left - insets.right - getHgap() * 2 : Integer.MAX_VALUE;
            int width = 0;
            int height = 0;
            int rowWidth = 0;
            int rowHeight = 0;

            for (final Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                final Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // The rowWidth > 0 test means a row's first component never wraps. A component
                // wider than maxWidth therefore sits alone on its own row.
                if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;

            // One hgap and one vgap are added on each side, matching the two hgaps subtracted from
            // maxWidth above.
            return new Dimension(width + insets.left + insets.right + getHgap() * 2,
                    height + insets.top + insets.bottom + getVgap() * 2);
        }
    }
}
