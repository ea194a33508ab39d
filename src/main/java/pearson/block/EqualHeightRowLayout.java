/*
 * Lays out all of a container's children in one horizontal row, sharing its inner width among them
 * and making every child as tall as the tallest preferred height. layoutRow does all the sizing
 * and stores the total size, insets included, in the shared preferredSize field that both size
 * queries return. layoutContainer then only positions the children, left to right or right to left
 * by component orientation. Constraints passed when adding are ignored; the layout always works on
 * the container's current children.
 */
package pearson.block;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EqualHeightRowLayout implements LayoutManager2
{
    @Override
    public void addLayoutComponent(final Component component, final Object o) {
    }

    @Override
    public void addLayoutComponent(final String s, final Component component) {
    }

    @Override
    public float getLayoutAlignmentX(final Container container) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(final Container container) {
        return 0.5f;
    }

    /**
     * Returns the first component with the smallest preferred width, or null for an empty list;
     * layoutRow only calls it while its list is non-empty.
     */
    private static Component findNarrowest(final ArrayList<Component> list) {
        Component result = null;
        int minWidth = Integer.MAX_VALUE;
        for (final Component candidate : list) {
            final Dimension preferredSize = candidate.getPreferredSize();
            if (preferredSize.width < minWidth) {
                minWidth = preferredSize.width;
                result = candidate;
            }
        }
        return result;
    }

    @Override
    public void invalidateLayout(final Container container) {
    }

    @Override
    public void layoutContainer(final Container container) {
        // Sizes are recomputed on every pass before placing. In right to left, the first child
        // goes at the right edge: width 300, right inset 10, child widths 100 and 80 give x of 190
        // and 110.
        synchronized (container.getTreeLock()) {
            this.layoutRow(container);
            final Insets insets = container.getInsets();
            int y = insets.top;
            if (container.getComponentOrientation().isLeftToRight()) {
                int x = insets.left;
                for (final Component component : container.getComponents()) {
                    component.setLocation(x, y);
                    x += component.getWidth();
                }
            }
            else {
                int x = container.getWidth() - insets.right;
                for (final Component component : container.getComponents()) {
                    x -= component.getWidth();
                    component.setLocation(x, y);
                }
            }
        }
    }

    @Override
    public Dimension maximumLayoutSize(final Container container) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public Dimension minimumLayoutSize(final Container container) {
        // The minimum is the same as the preferred size; a copy is returned, so callers cannot
        // change the stored field.
        synchronized (container.getTreeLock()) {
            this.layoutRow(container);
            return new Dimension(this.preferredSize);
        }
    }

    @Override
    public Dimension preferredLayoutSize(final Container container) {
        synchronized (container.getTreeLock()) {
            this.layoutRow(container);
            return new Dimension(this.preferredSize);
        }
    }

    @Override
    public void removeLayoutComponent(final Component component) {
    }

    /**
     * Picks the first child in visual order (reversed for right to left) that is a container with
     * children. It falls back to the first child in that order, or null when there are none.
     */
    protected static Component findFirstContainer(final Container container) {
        final boolean leftToRight = container.getComponentOrientation().isLeftToRight();
        final List<Component> list = Arrays.asList(container.getComponents());
        if (!leftToRight) {
            Collections.reverse(list);
        }
        Component result = null;
        for (final Component candidate : list) {
            if (candidate instanceof Container && ((Container)candidate).getComponentCount() != 0) {
                result = candidate;
                break;
            }
        }
        if (result == null && !list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    /**
     * Children keep the widths layoutRow gave them but all get the largest preferred height:
     * preferred heights 40, 65 and 50 make each child 65 tall. The stored height excludes insets
     * until layoutRow adds them.
     */
    private void equalizeHeights(final Container container) {
        int maxHeight = 0;
        for (final Component component : container.getComponents()) {
            maxHeight = Math.max(maxHeight, (int)component.getPreferredSize().getHeight());
        }
        for (final Component component : container.getComponents()) {
            component.setSize(component.getWidth(), maxHeight);
        }
        this.preferredSize.height = maxHeight;
    }

    /**
     * Shares the inner width by repeatedly taking the narrowest remaining child and offering it an
     * equal share of what is left. For an inner width of 300 and preferred widths of 50, 200 and
     * 200 that stay fixed, the children get 50, then min(200, 125) = 125, then 125, leaving 0.
     */
    private void layoutRow(final Container container) {
        final Insets insets = container.getInsets();
        this.preferredSize.width = container.getWidth() - (insets.left + insets.right);
        for (final Component component : container.getComponents()) {
            // Every child starts from zero size, so the preferred sizes measured below do not
            // depend on the previous pass.
            component.setSize(0, 0);
        }
        final ArrayList<Component> list = new ArrayList<Component>(Arrays.asList(container.getComponents()));
        int remainingWidth = this.preferredSize.width;
        while (!list.isEmpty()) {
            final Component narrowest = findNarrowest(list);
            final int width = remainingWidth / list.size();
            final Dimension preferredSize = narrowest.getPreferredSize();
            // The tentative width is set before asking for the preferred size again, so components
            // whose preferred size depends on their width can answer for it. The second answer is
            // the size kept.
            narrowest.setSize(Math.min(preferredSize.width, width), 0);
            final Dimension adjustedSize = narrowest.getPreferredSize();
            narrowest.setSize(adjustedSize.width, adjustedSize.height);
            // The kept width can exceed the offered share, so remainingWidth may go negative; the
            // leftover step then does nothing.
            remainingWidth -= adjustedSize.width;
            list.remove(narrowest);
        }
        // All leftover width goes to one child: inner width 300 with children preferring 50 and 80
        // gives that child 170 extra.
        if (remainingWidth > 0) {
            final Component firstContainer = findFirstContainer(container);
            if (firstContainer != null) {
                firstContainer.setSize(firstContainer.getWidth() + remainingWidth, firstContainer.getHeight());
            }
        }
        this.equalizeHeights(container);
        // Insets are added back so the stored size is the container's outer size, as the size
        // queries expect.
        final Insets outerInsets = container.getInsets();
        this.preferredSize.width += outerInsets.left + outerInsets.right;
        final Dimension size = this.preferredSize;
        size.height += outerInsets.top + outerInsets.bottom;
    }

    private Dimension preferredSize;

    public EqualHeightRowLayout() {
        super();
        this.preferredSize = new Dimension(0, 0);
    }
}
