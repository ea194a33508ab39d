package vue.exam.core.resource;

import java.awt.Color;

public abstract class BorderLine {

	protected Color background;
	protected boolean painted = true;
	protected Border.LineStyle lineStyle = Border.LineStyle.SOLID;
	/**
	 * Unzoomed thickness; subclasses derive the drawn thickness from this and zoomFactor.
	 */
	protected int thickness = 1;
	protected double zoomFactor = 1.0D;
	
	public abstract void applyZoomFactor(double zoomFactor);
	
	public Color getBackground() {
		return this.background;
	}
	
	public abstract javax.swing.border.Border getBorder();
	
	/**
	 * Responsible for making a copy of the class
	 * @return New instance of the BorderLine object with the same properties as the current one.
	 */
	public abstract BorderLine makeCopy();

	/**
	 * @param background The background to set.
	 */
	public void setBackground(Color background) {
		this.background = background;
	}
	
	/**
	 * @param painted The painted to set.
	 */
	public void setIsPainted(boolean painted) {
		this.painted = painted;
	}

	public int getThickness() {
		return thickness;
	}

	public Border.LineStyle getLineStyle() {
		return lineStyle;
	}
}
