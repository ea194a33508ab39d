/*
 * LineBorder that reads its stroke style, painted flag and background from the BorderSolid that
 * owns it. When painted, it draws the standard line border with the owner's stroke. Otherwise it
 * covers the border band with the owner's background, if one is set.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.LineBorder;

final class SolidLineBorder extends LineBorder {

	private static final long serialVersionUID = 6224316073277816642L;
	final BorderSolid owner;
	
	SolidLineBorder(BorderSolid owner, Color lineColor, int curThickness) {
		super(lineColor, curThickness);
		
		this.owner = owner;
	}

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		
		if (owner.painted) {
			Stroke oldStroke = g2.getStroke();
			g2.setStroke(owner.lineStyle.getStroke(thickness));
			super.paintBorder(c, g, x, y, width, height);
			g2.setStroke(oldStroke);
		} else if (owner.background != null) {
			Color holdColor = g2.getColor(); 
			g2.setColor(owner.background);
			
			// Draws one rectangle per pixel of thickness: thickness 3 gives outlines inset by 0, 1
			// and 2, covering the whole band.
			for(int i=0; i<thickness; i++){
				if(!roundedCorners)
					g.drawRect(x+i, y+i, width-i-i-1, height-i-i-1);
				else
					g.drawRoundRect(x+i, y+i, width-i-i-1, height-i-i-1, thickness, thickness);
			}

			g2.setColor(holdColor);
		}
	}

	// LineBorder.thickness is protected, so other classes set it through here
	static void setThickness(SolidLineBorder border, int thickness) {
		border.thickness = thickness;
	}
}
