/*
 * Bevelled border line holding outer and inner highlight and shadow colors. getBorder creates one
 * BevelBorderPainter on its first call, passing it this object, and returns that same painter
 * afterwards.
 */
package vue.exam.core.resource;

import java.awt.Color;

public class BorderBevel extends BorderLine {
	
	/**
	 * @return Returns the currentThickness.
	 */
	public int getCurrentThickness() {
		return currentThickness;
	}
	/**
	 * @return Returns the highlightInner.
	 */
	public Color getHighlightInner() {
		return highlightInner;
	}
	/**
	 * @return Returns the highlightOuter.
	 */
	public Color getHighlightOuter() {
		return highlightOuter;
	}
	/**
	 * @return Returns the shadowInner.
	 */
	public Color getShadowInner() {
		return shadowInner;
	}
	/**
	 * @return Returns the shadowOuter.
	 */
	public Color getShadowOuter() {
		return shadowOuter;
	}
	/**
	 * Base thickness scaled by the zoom factor and truncated, never below 1.
	 */
	int currentThickness = 1;
	
	Color highlightInner, 
		highlightOuter, 
		shadowInner, 
		shadowOuter;
		
	private BevelBorderPainter privateBorder;
	
	public BorderBevel(int thickness, Border.LineStyle lineStyle, Color highlightOuter,
			Color  highlightInner, Color shadowOuter, Color shadowInner) {

		this.highlightOuter = highlightOuter;
		this.highlightInner = highlightInner;
		this.shadowOuter    = shadowOuter;
		this.shadowInner    = shadowInner;
		this.thickness      = thickness;
		this.lineStyle      = lineStyle;
		
		// At the default zoom of 1.0 this equals the thickness, except that 0 or negative values
		// become 1.
		currentThickness = Math.max(1, (int) (thickness * zoomFactor));
	}
	
	@Override
	public void applyZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		// Thickness 3 at zoom 1.5 gives (int) 4.5 = 4; at zoom 0.2 it gives 0, raised to 1.
		this.currentThickness = Math.max(1, (int) (zoomFactor * thickness));
	}
	
	@Override
	public javax.swing.border.Border getBorder() {
		if (privateBorder == null) {
			privateBorder = new BevelBorderPainter(this);
		}
		
		return privateBorder;
	}
	
	@Override
	public BorderLine makeCopy(){
		// The copy starts at the default zoom; the current zoom factor is not carried over.
		return new BorderBevel(thickness, lineStyle, highlightOuter, highlightInner, shadowOuter, shadowInner);
	}
}
