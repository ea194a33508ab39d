// Stand-in for the Windows look and feel's borders (com.sun.java.swing.plaf.windows), which this JDK lacks: the dashed
// focus border.
package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class WindowsBorders {
    private WindowsBorders() {
    }

    /** A dashed line of the given colour and thickness. */
    public static class DashedBorder extends LineBorder {
        public DashedBorder(Color color, int thickness) {
            super(color, thickness);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color old = g.getColor();
            g.setColor(lineColor);
            for (int i = 0; i < thickness; i++) {
                BasicGraphicsUtils.drawDashedRect(g, x + i, y + i, width - i - i, height - i - i);
            }
            g.setColor(old);
        }
    }
}
