/*
 * Draws each list row. Row 0 becomes a plain label header, and every later row is the
 * PageFooterPanel value itself, restyled with fonts and colors read from the owning panel's style
 * manager.
 */
package pearson.exam.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import vue.exam.driver.ui.controller.UIColorRole;

/**
 * Renders list items with 
 * a custom background/foreground color scheme.
 *
 */
final class ListItemRenderer implements ListCellRenderer {
    final ListPanel owner;

    ListItemRenderer(final ListPanel panel) {
        owner=panel;
    }

    @Override
    public final Component getListCellRendererComponent(final JList list,
        final Object value, final int index,
        final boolean isSelected, final boolean cellHasFocus) {
        // Any value at index 0 is treated as the header and only converted to text, so it need not
        // be a PageFooterPanel.
        if (index == 0) {
            final JLabel labelHeader =
                new JLabel(value.toString());
            labelHeader.setForeground(owner.styleManager
                    .getContentColor(UIColorRole.FOREGROUND));
            labelHeader.setFont(owner.font);
            return labelHeader;
        }
        // Every other value must be a PageFooterPanel, or the cast throws ClassCastException. The
        // same panel instance is changed in place and returned on each render.
        final PageFooterPanel pfp =
                (PageFooterPanel) value;
        // Selected and unselected foregrounds both use the FOREGROUND role, so selection changes
        // only the background, from BACKGROUND to SELECTION.
        final Color selectedForeground =
                owner.styleManager
                        .getContentColor(UIColorRole.FOREGROUND);
        final Color selectedBackground =
                owner.styleManager
                        .getContentColor(UIColorRole.SELECTION);
        final Color unselectedForeground =
                owner.styleManager
                        .getContentColor(UIColorRole.FOREGROUND);
        final Color unselectedBackground =
                owner.styleManager
                        .getContentColor(UIColorRole.BACKGROUND);
        /*
         * The ComponentOrientation is taken from the list
         * instead of the item itself.
         */
        pfp.setComponentOrientation(list
                .getComponentOrientation());
        pfp.setBackground((isSelected) ? selectedBackground
                : unselectedBackground);
        pfp.setForeground((isSelected) ? selectedForeground
                : unselectedForeground);
        pfp.setEnabled(list.isEnabled());
        pfp.setFont(owner.font);
        // An unfocused cell gets a 1-pixel empty inset on each side in place of the look-and-feel
        // focus border.
        pfp.setBorder((cellHasFocus) ? UIManager
                .getBorder("List.focusCellHighlightBorder")
           : BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        return pfp;
    }
}
