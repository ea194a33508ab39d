package vue.exam.core.resource;

import java.awt.Color;

/**
 * A border that can be zoomed, recolored and shown or hidden, and that gives the Swing border to
 * put on a component.
 */
public interface ZoomableBorder {
	/**
	 * Scales the border by the given factor.
	 */
	void applyZoomFactor(double zoomFactor);

	javax.swing.border.Border getBorder();

	void setBackground(Color background);

	void setIsPainted(boolean isPainted);
}
