package pearson.scale;

import java.awt.Color;

/**
 * Contains data about a tick mark required to be drawn from a TickBar on a
 * TickSlider. This includes the tick's value, a label for the mark, and the
 * alignment and color of the label on the mark.
 */
public class TickMark implements Comparable {

	/**
	 * Alignment values are stored upper case and trimmed, so only these three strings ever appear.
	 */
	public static final String ALIGN_LEFT = "LEFT";
	public static final String ALIGN_CENTER = "CENTER";
	public static final String ALIGN_RIGHT = "RIGHT";
	private String alignment = ALIGN_CENTER;
	private String label;
	private Color labelColor = Color.RED;
	private double value;

	/**
	 * Tick mark constructor.
	 * 
	 * @param value
	 *            the tick's value
	 */
	public TickMark(final double value) {
		this(value, null);
	}

	/**
	 * Tick mark constructor.
	 * 
	 * @param value
	 *            the tick's value
	 * @param label
	 *            the label that will be drawn adjacent to the tick mark
	 */
	public TickMark(final double value, final String label) {
		this.value = value;
		// Null becomes the empty label; other labels are trimmed, so " 5 " is stored as "5".
		this.label = label == null ? "" : label.trim();
	}

	/**
	 * Tick mark constructor.
	 * 
	 * @param value
	 *            the data value represented by this tick mark
	 * @param label
	 *            the data value's label
	 * @param alignment
	 *            alignment for the label.
	 */
	public TickMark(final double value, final String label, final String alignment) {
		this(value, label);
		setAlignment(alignment);
	}

	/**
	 * Tick mark constructor.
	 * 
	 * @param value
	 *            the data value represented by this tick mark
	 * @param label
	 *            the data value's label
	 * @param color
	 *            the color of the label
	 */
	public TickMark(final double value, final String label, final Color color) {
		this(value, label);
		setLabelColor(color);
	}

	/**
	 * Tick mark constructor.
	 * 
	 * @param value
	 *            the data value represented by this tick mark
	 * @param label
	 *            the data value's label
	 * @param labelAlignment
	 *            alignment for the label.
	 * @param labelColor
	 *            the color of the label
	 */
	public TickMark(final double value, final String label, final String labelAlignment, final Color labelColor) {
		this(value, label);
		// Null alignment or color leaves the defaults, CENTER and red, unlike the setters, which
		// throw on null.
		if (labelAlignment != null) {
			setAlignment(labelAlignment);
		}
		if (labelColor != null) {
			setLabelColor(labelColor);
		}
	}

	/**
	 * Implementation of Comparable's method enabling TickMark objects to be
	 * ordered. The input parameter must be a TickMark object.
	 */
	public int compareTo(final Object input) {
		// Only the value is compared, so ticks with equal values count as equal; a sorted set
		// keeps just one of them.
		if (!(input instanceof TickMark)) {
			// A null argument fails here with NullPointerException instead.
			throw new ClassCastException("Required type of " + TickMark.class + ", found " + input.getClass());
		}
		return Double.compare(this.getValue(), ((TickMark) input).getValue());
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the alignment of the label on the tick mark. Either 'LEFT',
	 * 'CENTER', or 'RIGHT'.
	 * 
	 * @return alignment of the label on the tick mark
	 */
	public String getLabelAlignment() {
		return alignment;
	}

	public Color getLabelColor() {
		return labelColor;
	}

	/**
	 * Gets value represented by tick Mark.
	 * 
	 * @return double
	 */
	public double getValue() {
		return value;
	}

	/**
	 * sets relative position of label to the tick mark.
	 * 
	 * @param alignment
	 *            the pre-defined choices are found in static variables ALIGN_*
	 */
	public void setAlignment(final String alignment) {
		if (alignment == null) {
			throw new IllegalArgumentException("Null: alignment");
		}
		// Case and surrounding spaces are ignored, so " left" is stored as LEFT.
		final String val = alignment.toUpperCase().trim();
		if (val.equals(ALIGN_LEFT) || val.equals(ALIGN_CENTER) || val.equals(ALIGN_RIGHT)) {
			this.alignment = val;
			return;
		}
		throw new IllegalArgumentException("Received " + alignment + ", expected one of ['LEFT', 'CENTER', or 'RIGHT']");
	}

	public void setLabel(final String newLabel) {
		label = newLabel == null ? "" : newLabel.trim();
	}

	/**
	 * Sets label color for this tick mark.
	 * 
	 * @param labelColor
	 *            the label color.
	 */
	public void setLabelColor(final Color labelColor) {
		if (labelColor == null) {
			throw new IllegalArgumentException("Null: labelColor");
		}
		this.labelColor = labelColor;
	}

	/**
	 * Sets the tick's value.
	 * 
	 * @param value
	 *            the value to set
	 */
	public void setValue(final double value) {
		this.value = value;
	}

	/**
	 * Override of toString() to return information about the tick value.
	 */
	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer(getClass().getName());
		buffer.append(" [value= ").append(getValue()).append(", label=").append(getLabel());
		buffer.append(", alignment=").append(getLabelAlignment());
		buffer.append(", label color=").append(getLabelColor());
		buffer.append("]");
		return buffer.toString();
	}
}
