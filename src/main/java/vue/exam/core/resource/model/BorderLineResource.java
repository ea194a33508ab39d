package vue.exam.core.resource.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a model of what a {@link javax.swing.border.LineBorder} looks like as draw by the designer.
 * @see BorderResource
 */
@SuppressWarnings("unused")
public final class BorderLineResource {
	private final int bottomWidth;
	private final ColorResource color;
	private final ColorResource highlightInnerColor;
	private final ColorResource shadowOuterColor;
	private final ColorResource shadowInnerColor;
	private final boolean painted;
	private final int leftWidth;
	private final BorderLineResource$LineStyle lineStyle;
	private final BorderLineResource$BorderStyle borderStyle;
	private final int rightWidth;
	private final int thickness;

	/**
	 * Single-color form: the one color also fills the highlight inner, shadow outer and shadow
	 * inner slots, and all four side widths equal thickness.
	 */
	private BorderLineResource(@Nullable ColorResource color, @Nullable BorderLineResource$LineStyle lineStyle,
                               @Nullable BorderLineResource$BorderStyle style, int thickness, boolean painted) {
		this.color = color;
		this.highlightInnerColor = color;
		this.shadowOuterColor = color;
		this.shadowInnerColor = color;
		this.lineStyle = lineStyle;
		// A null border style falls back to LINE in every constructor.
		this.borderStyle = style == null ? BorderLineResource$BorderStyle.LINE : style;
		this.thickness = thickness;
		this.leftWidth = this.bottomWidth = this.rightWidth = thickness;
		this.painted = painted;
		// Runs last, once all fields are set, so it checks the final state.
		validate();
	}

	private BorderLineResource(@NotNull ColorResource color, @NotNull ColorResource highlightInnerColor, 
			@NotNull ColorResource shadowOuterColor, @NotNull ColorResource shadowInnerColor,
			@Nullable BorderLineResource$LineStyle lineStyle, @Nullable BorderLineResource$BorderStyle style,
			int thickness, boolean painted) {
		this.color = color;
		this.highlightInnerColor = highlightInnerColor;
		this.shadowOuterColor = shadowOuterColor;
		this.shadowInnerColor = shadowInnerColor;
		this.lineStyle = lineStyle;
		this.borderStyle = style == null ? BorderLineResource$BorderStyle.LINE : style;
		this.thickness = thickness;
		this.leftWidth = this.bottomWidth = this.rightWidth = thickness;
		this.painted = painted;
		validate();
	}

	/**
	 * Per-side form; thickness also serves as the top width, which getTopWidth returns.
	 */
	private BorderLineResource(@Nullable ColorResource color, @Nullable BorderLineResource$LineStyle lineStyle,
                               @Nullable BorderLineResource$BorderStyle style, int thickness, int leftWidth,
                               int bottomWidth, int rightWidth, boolean painted) {
		this.color = color;
		this.highlightInnerColor = color;
		this.shadowOuterColor = color;
		this.shadowInnerColor = color;
		this.lineStyle = lineStyle;
		this.borderStyle = style == null ? BorderLineResource$BorderStyle.LINE : style;
		this.thickness = thickness;
		this.leftWidth = leftWidth;
		this.bottomWidth = bottomWidth;
		this.rightWidth = rightWidth;
		this.painted = painted;
		validate();
	}

	/**
	 * A beveled border, painted with four different colors.
	 * 
	 * @param color
	 *            the border color, also used as the highlighted outer color
	 * @param highlightInnerColor
	 *            the highlighted inner color
	 * @param shadowOuterColor
	 *            the shadowed outer color
	 * @param shadowInnerColor
	 *            the shadowed inner color
	 * @param lineStyle
	 *            the border line style
	 * @param thickness
	 *            the border thickness, which is the same on all four sides
	 */
	public static BorderLineResource createBeveledBorderLine(@NotNull ColorResource color,
                                                             @NotNull ColorResource highlightInnerColor,
                                                             @NotNull ColorResource shadowOuterColor,
                                                             @NotNull ColorResource shadowInnerColor,
                                                             @Nullable BorderLineResource$LineStyle lineStyle,
                                                             int thickness) {
		return new BorderLineResource(color, highlightInnerColor, shadowOuterColor, shadowInnerColor,
				lineStyle, BorderLineResource$BorderStyle.BEVEL, thickness, true);
	}

	/**
	 * This kind of border does not actually paint anything.
	 * 
	 * @param topWidth
	 *            the border thickness on the top side
	 * @param leftWidth
	 *            the border thickness on the left side
	 * @param bottomWidth
	 *            the border thickness on the bottom side
	 * @param rightWidth
	 *            the border thickness on the right side
	 */
	public static BorderLineResource createEmptyBorderLine(int topWidth, int leftWidth, int bottomWidth, int rightWidth) {
		// No color with painted false passes validate even though the color is null.
		return new BorderLineResource(null, BorderLineResource$LineStyle.SOLID, BorderLineResource$BorderStyle.EMPTY,
                topWidth, leftWidth, bottomWidth, rightWidth, false);
	}

	/**
	 * A classical line border, which paints on all four sides identically.
	 * 
	 * @param color
	 *            the border color
	 * @param style
	 *            the border line style
	 * @param thickness
	 *            the border thickness, which is the same on all four sides
	 * @param painted
	 *            {@code true} if the border should be painted, {@code false}
	 *            otherwise
	 */
	public static BorderLineResource createSingleBorderLine(@Nullable ColorResource color,
			@Nullable BorderLineResource$LineStyle style, int thickness, boolean painted) {
		return new BorderLineResource(color, style, BorderLineResource$BorderStyle.LINE, thickness, painted);
	}

	@Override
    public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BorderLineResource that = (BorderLineResource) o;
		if (bottomWidth != that.bottomWidth) return false;
		if (painted != that.painted) return false;
		if (leftWidth != that.leftWidth) return false;
		if (rightWidth != that.rightWidth) return false;
		if (thickness != that.thickness) return false;
		if (color != null ? !color.equals(that.color) : that.color != null) return false;
		if (highlightInnerColor != null ? !highlightInnerColor.equals(that.highlightInnerColor) : that.highlightInnerColor != null)
			return false;
		if (shadowOuterColor != null ? !shadowOuterColor.equals(that.shadowOuterColor) : that.shadowOuterColor != null)
			return false;
		if (shadowInnerColor != null ? !shadowInnerColor.equals(that.shadowInnerColor) : that.shadowInnerColor != null)
			return false;
		return lineStyle == that.lineStyle && borderStyle == that.borderStyle;

	}

	public final int getBottomWidth() {
		return bottomWidth;
	}

	public final BorderLineResource$BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public final ColorResource getColor() {
		return color;
	}

	public final ColorResource getHighlightInnerColor() {
		return highlightInnerColor;
	}

	/**
	 * No separate field exists; the outer highlight is always the main color.
	 */
	public final ColorResource getHighlightOuterColor() {
		return this.color;
	}

	public final int getLeftWidth() {
		return leftWidth;
	}

	public final BorderLineResource$LineStyle getLineStyle() {
		return lineStyle;
	}

	public final int getRightWidth() {
		return rightWidth;
	}

	public final ColorResource getShadowInnerColor() {
		return shadowInnerColor;
	}

	public final ColorResource getShadowOuterColor() {
		return shadowOuterColor;
	}

	public final int getThickness() {
		return thickness;
	}

	public final int getTopWidth() {
		return thickness;
	}

	@Override
    public final int hashCode() {
		int result = shadowOuterColor != null ? shadowOuterColor.hashCode() : 0;
		result = 31 * result + bottomWidth;
		result = 31 * result + (painted ? 1 : 0);
		result = 31 * result + (highlightInnerColor != null ? highlightInnerColor.hashCode() : 0);
		result = 31 * result + leftWidth;
		result = 31 * result + (lineStyle != null ? lineStyle.hashCode() : 0);
		result = 31 * result + (shadowInnerColor != null ? shadowInnerColor.hashCode() : 0);
		result = 31 * result + rightWidth;
		result = 31 * result + (color != null ? color.hashCode() : 0);
		result = 31 * result + thickness;
		return result;
	}

	public final boolean isPainted() {
		return painted;
	}

	/**
	 * Unpainted borders may leave colors and line style null; a painted one needs all four colors
	 * and a line style.
	 */
	private void validate() {
		if ((this.color != null && this.highlightInnerColor != null && this.shadowOuterColor != null 
				&& this.shadowInnerColor != null && this.lineStyle != null) || !this.painted )
			return;
		throw new IllegalArgumentException("A painted border must specify both color and line style");
	}
}
