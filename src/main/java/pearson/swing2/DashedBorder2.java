package pearson.swing2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * This class represents a dashed single pixel border with a configurable color
 * and a dash pattern of two pixels on, two pixels off.
 */
public final class DashedBorder2 extends AbstractBorder {
    private static final long serialVersionUID = 5605171039727159126L;
    private Color color;

    @Override
    public final Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public final Insets getBorderInsets(Component c, Insets insets) {
        insets.bottom = 1;
        insets.right = 1;
        insets.top = 1;
        insets.left = 1;
        return insets;
    }

    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // setColor2 must be called before the first paint.
        if (color == null) {
            throw new IllegalStateException("No border color defined");
        }
        // convert to graphics context
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(color);
        // create dashed raster
        Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL, 0, new float[] {2}, 0);
        g2d.setStroke(stroke);
        // The rectangle is drawn at w-1 and h-1 so that the one-pixel stroke stays inside the
        // component bounds.
        g2d.drawRect(x, y, w - 1, h - 1);
    }

    public final void setColor2(Color color) {
        this.color = color;
    }
}
