/*
 * Pairs an inner and an outer BorderLine and defines the line styles they draw with.
 */
package vue.exam.core.resource;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class Border {
	/**
	 * The styles a border line is drawn in; each gives the stroke for a line thickness.
	 */
	public enum LineStyle implements StrokeProvider {
		SOLID {
			@Override
			public Stroke getStroke(int thickness) {
				return new BasicStroke(thickness);
			}
		},
		DASHED {
			@Override
			public Stroke getStroke(int thickness) {
				// Dash and gap lengths are three times the thickness, with a floor of 1: thickness
				// 2 gives 6-unit dashes and 6-unit gaps, thickness 0 gives 3.
				float dash = Math.max(1, thickness) * 3f;
				return new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {dash, dash}, 0f);
			}
		}
	}

	private BorderLine innerBorderLine;
	private BorderLine outerBorderLine;

	public Border(BorderLine innerBorderLine, BorderLine outerBorderLine) {
		this.innerBorderLine = innerBorderLine;
		this.outerBorderLine = outerBorderLine;
	}

	public BorderLine getInnerBorderLine() {
		return this.innerBorderLine;
	}
	public BorderLine getOuterBorderLine() {
		return this.outerBorderLine;
	}
}
