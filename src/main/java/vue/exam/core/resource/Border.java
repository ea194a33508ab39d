package vue.exam.core.resource;

/**
 * Pairs an inner and an outer border line; either may be null.
 */
public class Border {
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
