/*
 * Swing border that draws a double bevel, or a plain coloured frame, around a component, reading
 * its settings from a shared BorderBevel object on every call. The insets are twice the current
 * thickness on every side, which matches the two nested bevels that paintBorder draws. paintBorder
 * calls paintBevel twice: first on the full area with the outer colours, then on an area inset by
 * the current thickness with the inner colours. Because the bevel is read again on each call,
 * changes to it show at the next layout or repaint.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

final class BevelBorderPainter extends AbstractBorder {
	final BorderBevel bevel;

	BevelBorderPainter(BorderBevel borderBevel) {
		this.bevel = borderBevel;
	}

	@Override
    public final Insets getBorderInsets(Component c) {
		// Two bevel bands, each currentThickness wide, so a thickness of 3 gives insets of 6 on
		// all four sides.
		int top = 2*bevel.currentThickness;
		return new Insets(top,top,top,top);
	}

	@Override
    public final Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's Insets in place rather than allocating a new one, with the same
		// values as the other overload.
		int top = 2*bevel.currentThickness;
		insets.right = top;
		insets.bottom = top;
		insets.left = top;
		insets.top = top;
		return insets;
	}

    @SuppressWarnings({"SuspiciousNameCombination"})
    public final void paintBevel(Graphics g, int x, int y, int w, int h, Color c1, Color c2) {
		g.setColor(c1);
		// Translating keeps the polygon coordinates relative to the box, and the reverse translate
		// at the end hands back an unshifted Graphics for the next bevel.
		g.translate(x, y);
		int[] xs = new int[]{0, w, w - bevel.currentThickness, bevel.currentThickness};
		int[] ys = new int[]{0, 0, bevel.currentThickness, bevel.currentThickness};
		g.fillPolygon(xs, ys, 4);
		xs = new int[]{0, bevel.currentThickness, bevel.currentThickness, 0};
		ys = new int[]{0, bevel.currentThickness, h - bevel.currentThickness, h};
		g.fillPolygon(xs, ys, 4);
		g.setColor(c2);
		xs = new int[]{bevel.currentThickness, w - bevel.currentThickness, w, 0};
		ys = new int[]{h - bevel.currentThickness, h - bevel.currentThickness, h, h};
		g.fillPolygon(xs, ys, 4);
		xs = new int[]{w - bevel.currentThickness, w, w, w - bevel.currentThickness};
		ys = new int[]{bevel.currentThickness, 0, h, h - bevel.currentThickness};
		g.fillPolygon(xs, ys, 4);
		g.translate(-x, -y);
	}

	@Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2d = (Graphics2D) g;
		if (bevel.painted) {
			// The stroke and colour are saved here and restored afterwards, so the shared Graphics
			// leaves this method unchanged.
			Stroke oldStroke = g2d.getStroke();
			g2d.setStroke(bevel.lineStyle.getStroke(bevel.thickness));
			Color oldColor = g.getColor();
			paintBevel(g, x, y, w, h, bevel.shadowOuter, bevel.highlightOuter);
			// For a 100x50 border with thickness 2, the inner bevel box is at (x+2,y+2) and is
			// 96x46.
			paintBevel(g, x + bevel.currentThickness, y + bevel.currentThickness, w - (2
                    * bevel.currentThickness), h - (2 * bevel.currentThickness), bevel.shadowInner,
                    bevel.highlightInner);
			g.setColor(oldColor);
			g2d.setStroke(oldStroke);
		} else if (bevel.background != null) {
			Color oldColor = g2d.getColor();
			g2d.setColor(bevel.background);
			// Draws one one-pixel rectangle per unit of thickness, each one pixel further in; the
			// -1 is needed because drawRect covers width+1 pixels.
			for (int i = 0; i < bevel.thickness; i++)
				g.drawRect(x + i, y + i, w - i - i - 1, h - i - i - 1);
			g2d.setColor(oldColor);
		}
	}
}
