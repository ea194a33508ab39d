/*
 * Solid or dashed colored border line backed by a single SolidLineBorder, created on the first
 * getBorder; zoom changes update that border's thickness in place.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Stroke;

public class BorderSolid extends BorderLine {
	private Color color;
	private SolidLineBorder lineBorder;
	
	public BorderSolid(Color color, int thickness, Border.LineStyle lineStyle) {
		this.color = color;
		this.thickness = thickness;
		this.lineStyle = lineStyle;
	}
	
	@Override
	public void applyZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		// Calls getBorder first so that the border exists. The scaled thickness is truncated with
		// a floor of 1, so 3 at zoom 0.5 gives 1.
		SolidLineBorder.setThickness((SolidLineBorder) getBorder(), Math.max(1, (int) (this.zoomFactor * thickness)));
	}
	
	@Override
	public javax.swing.border.Border getBorder() {
		if (lineBorder == null) {
			// Unlike applyZoomFactor, this initial thickness has no floor of 1.
			lineBorder = new SolidLineBorder(this, color, (int) (zoomFactor * this.thickness));
		}
		
		return lineBorder;
	}

	/**
	 * @return Returns the color.
	 */
	public Color getColor() {
		return color;
	}

	public Stroke getStroke() {
		return lineStyle.getStroke(thickness);
	}

	@Override
	public int getThickness() {
		return thickness;
	}
	
	@Override
	public BorderLine makeCopy(){
		return new BorderSolid(color, thickness, lineStyle);
	}
}
