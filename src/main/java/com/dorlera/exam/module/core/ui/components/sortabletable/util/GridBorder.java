package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The grid lines of a table cell: a line of the given thickness along the top edge,
 * the left edge, both or neither.
 */
public final class GridBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final Color color;
    private final int thickness;
    private final boolean top;
    private final boolean left;

    public GridBorder(final Color color, final int thickness, final boolean top, final boolean left) {
        this.color = color;
        this.thickness = thickness;
        this.top = top;
        this.left = left;
    }

    @Override
    public final void paintBorder(final Component c, final Graphics g, final int x, final int y,
                                  final int width, final int height) {
        final Color old = g.getColor();
        g.setColor(this.color);
        if (this.top) {
            // Where the top and left lines meet, they overlap in a thickness-by-thickness square.
            g.fillRect(x, y, width, this.thickness);
        }
        if (this.left) {
            g.fillRect(x, y, this.thickness, height);
        }
        // Restores the caller's color, since the same Graphics goes on to paint the rest of the
        // component.
        g.setColor(old);
    }

    @Override
    public final Insets getBorderInsets(final Component c, final Insets insets) {
        // Matches what paintBorder draws: thickness 2 with both lines gives insets 2, 2, 0, 0, and
        // no line gives all zeros.
        insets.top = this.top ? this.thickness : 0;
        insets.left = this.left ? this.thickness : 0;
        insets.bottom = 0;
        insets.right = 0;
        // Fills and returns the Insets passed in rather than creating a new one.
        return insets;
    }
}
