/*
 * Paints a LineBorder ring as one filled even-odd path between an outer shape and an inner shape
 * inset by the thickness; when rounded corners are on, the corner arcs are widened by a fixed arc
 * value.
 */
package pearson.dragdrop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.LineBorder;

public class RoundedLineBorder
	   extends LineBorder {
	private final int arc;

	public RoundedLineBorder(Color color, int thickness, boolean roundedCorners, int arc) {
		super(color, thickness, roundedCorners);
		this.arc = arc;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y,int width, int height) {
		if (this.thickness <= 0) {
			return;
		}
		if (! (g instanceof Graphics2D)) {
			return;
		}
		Graphics2D g2d = (Graphics2D)g;
		
		Color oldColor = g2d.getColor();
		g2d.setColor(this.lineColor);
		
		RectangularShape outer;
		RectangularShape inner;
		int offs = this.thickness;
		int size = offs + offs;
		if (this.roundedCorners) {
			// Both shapes use a corner diameter of three times the thickness plus arc; for
			// thickness 1 and arc 40, as tokens use by default, that is 43.
			int array = offs + size + this.arc;
			outer = new RoundRectangle2D.Float(x,y,width,height,array,array);
			inner =
				new RoundRectangle2D.Float(
						x+offs,
						y+offs,
						width-size, 
						height-size,
						array,
						array);
		}
		else {
			outer = new Rectangle2D.Float(x,y,width,height);
			inner = new Rectangle2D.Float(x+thickness,y+thickness,width-size, height-size);
		}
			
		// Even-odd winding fills only the band between the two shapes, so the component interior
		// is left unpainted.
		Path2D path = new Path2D.Float (Path2D.WIND_EVEN_ODD);
		path.append(outer, false);
		path.append(inner, false);
		g2d.fill(path);
		g2d.setColor(oldColor);
	}
}
