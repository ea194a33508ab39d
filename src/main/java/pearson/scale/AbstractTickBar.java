package pearson.scale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/** Abstract implementation of underpinnings of a tick bar. */
public abstract class AbstractTickBar extends JComponent {

	/**
	 * Red defaults make an unset color easy to spot; the checked constructors reject null colors.
	 */
	protected Color backgroundColor = Color.RED;
	protected int barThickness = 10;
	protected Color foregroundColor = Color.RED;
	protected TickSliderModel model;
	protected int padding = 1;
	protected double scaleFactor = 1; // default
	protected int specifiedHeight;
	protected int specifiedWidth;
	protected int tickLength = 8;
	protected int tickWidth = 1;
	protected boolean antiAliasingEnabled = false;

	/**
	 * Constructor for an AbstractTickBar.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion.
	 * @param tickModel
	 *            the slider model associated with the tickbar
	 */
	protected AbstractTickBar(final int width, final int height, final TickSliderModel tickModel) {
		// Zero sizes are allowed; only negative ones are rejected.
		if (width < 0) {
			throw new IllegalArgumentException("Required positive width, found width=" + width);
		}
		if (height < 0) {
			throw new IllegalArgumentException("Required positive height, found height=" + height);
		}
		if (tickModel == null) {
			throw new IllegalArgumentException("Null: model");
		}
		specifiedWidth = width;
		specifiedHeight = height;
		model = tickModel;
	}

	/**
	 * Constructor for an AbstractTickBar.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion.
	 * @param model
	 *            the slider model associated with the tickbar
	 * @param backgroundColor
	 *            color of tickbar background
	 */
	protected AbstractTickBar(final int width, final int height, final TickSliderModel model, final Color backgroundColor) {
		this(width, height, model);
		if (backgroundColor == null) {
			throw new IllegalArgumentException("Null: backgroundColor");
		}
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Constructor for an AbstractTickBar.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion.
	 * @param model
	 *            the slider model associated with the tickbar
	 * @param backgroundColor
	 *            color of tickbar background; must not be null
	 * @param foregroundColor
	 *            color of tickbar markings; must not be null
	 */
	protected AbstractTickBar(final int width, final int height, final TickSliderModel model,
			final Color backgroundColor, final Color foregroundColor) {
		this(width, height, model, backgroundColor);
		if (foregroundColor == null) {
			throw new IllegalArgumentException("Null: foreColor");
		}
		this.foregroundColor = foregroundColor;
	}

	/**
	 * Gets the thickness of the bar that the labels and ticks are drawn next
	 * to.
	 * 
	 * @return thickness of the tick bar
	 */
	public int getBarThickness() {
		// All size getters go through scaleValue, so these fields hold unscaled values.
		return scaleValue(barThickness);
	}

	/**
	 * Delegates to getPreferredSize().
	 * 
	 * @return the minimum size of this bar container object
	 */
	@Override
	public Dimension getMinimumSize() {
		// The minimum size always equals the preferred size, so layouts cannot shrink the bar
		// below it.
		return getPreferredSize();
	}

	/**
	 * Returns number of pixels between tick and label.
	 * 
	 * @return int
	 */
	public int getPadding() {
		return scaleValue(padding);
	}

	/**
	 * Gets the scale factor to use when displaying data.
	 * 
	 * @return the scale factor; see {@link #setScaleFactor(double)}
	 */
	public double getScaleFactor() {
		return scaleFactor;
	}

	/**
	 * Gets the font scaled relative to the scaling used by this class.
	 * 
	 * @return the font scaled to the scaling used by this class
	 */
	public Font getScaledFont() {
		final Font f = getFont();
		// The font size is scaled too; a factor of 0 gives a size-0 font.
		return new Font(f.getName(), f.getStyle(), scaleValue(f.getSize()));
	}

	/**
	 * Returns the scaled specified height of the component.
	 * 
	 * @return the specified height
	 */
	public int getSpecifiedHeight() {
		return scaleValue(specifiedHeight);
	}

	/**
	 * Returns the scaled specified width of the component.
	 * 
	 * @return the specified width
	 */
	public int getSpecifiedWidth() {
		return scaleValue(specifiedWidth);
	}

	/**
	 * Returns the length of the tick that is painted on the tickbar at every
	 * tick mark.
	 * 
	 * @return the tick length
	 */
	public int getTickLength() {
		return scaleValue(tickLength);
	}

	/**
	 * Gets the thickness of the tick line that is painted on the tickbar at
	 * every tick mark.
	 * 
	 * @return thickness of tick line in pixels
	 */
	public int getTickWidth() {
		return scaleValue(tickWidth);
	}

	/**
	 * Subclass implements for painting bar.
	 * 
	 * @param g2D
	 *            the 2-D graphics object with which to draw the bar
	 */
	protected abstract void paintBar(final Graphics2D g2D);

	/**
	 * Paints the component.
	 * 
	 * @param g
	 *            the graphics context; anti-aliasing is turned on for it when
	 *            enabled
	 */
	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		// The hint is set on the shared graphics and is not reset after painting.
		if (antiAliasingEnabled) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		paintBar((Graphics2D) g);
	}

	/**
	 * Scales the passed-in value by scale factor.
	 * 
	 * @param valueToScale
	 *            the value to scale
	 * @return the scaled value after applying the scale factor
	 */
	protected final int scaleValue(final int valueToScale) {
		// Truncates toward zero: a value of 10 at a factor of 1.25 gives 12, and at 0.05 gives 0.
		return (int) (valueToScale * getScaleFactor());
	}

	/**
	 * Sets anti-aliasing on or off. By default it is set to <code>false</code>.
	 * 
	 * @param antiAliasing
	 *            whether to set anti-aliasing
	 */
	public void setAntiAliasingEnabled(final boolean antiAliasing) {
		antiAliasingEnabled = antiAliasing;
	}

	/**
	 * Sets background color.
	 * 
	 * @param c
	 *            the background color
	 */
	@Override
	public void setBackground(final Color c) {
		// Unlike the constructors, these setters accept null and keep it for painting.
		super.setBackground(c);
		backgroundColor = c;
	}

	/**
	 * Sets this tick bar's unscaled thickness.
	 * 
	 * @param thickness
	 *            the value to set
	 * @see #getBarThickness()
	 */
	public void setBarThickness(final int thickness) {
		barThickness = thickness;
	}

	/**
	 * Set foreground color.
	 * 
	 * @param c
	 *            the foreground color
	 */
	@Override
	public void setForeground(final Color c) {
		super.setForeground(c);
		foregroundColor = c;
	}

	/**
	 * Sets the number of pixels to use as padding between the label and the
	 * tick.
	 * 
	 * @param padding
	 *            the padding value
	 */
	public void setPadding(final int padding) {
		this.padding = padding;
	}

	/**
	 * Sets the scale factor applied to sizes, padding, tick lengths and the
	 * font. Negative values are ignored.
	 * 
	 * @param scaleFactor
	 *            scale the pixel extent of the tickbar by this value
	 * 
	 * @see #getScaleFactor()
	 */
	public void setScaleFactor(final double scaleFactor) {
		// Negative factors are ignored and leave the old value, but zero is accepted and collapses
		// every scaled size to 0.
		if (scaleFactor < 0) {
			return;
		}
		this.scaleFactor = scaleFactor;
	}

	/**
	 * Sets the unscaled specified height of the tick bar.
	 * 
	 * @param height
	 *            height of the tick bar in pixels; the
	 *            <code>LabeledTickBar</code> implementation uses it as the
	 *            minimum of its preferred height
	 * 
	 * @see #getSpecifiedHeight()
	 * @see #getPreferredSize()
	 */
	public void setSpecifiedHeight(final int height) {
		specifiedHeight = height;
	}

	/**
	 * Convenience method for setting the specified height and width of the tick
	 * bar.
	 * 
	 * @param width
	 *            the desired width in pixels
	 * @param height
	 *            the desired height in pixels
	 */
	public void setSpecifiedSize(final int width, final int height) {
		setSpecifiedHeight(height);
		setSpecifiedWidth(width);
	}

	/**
	 * 
	 * @param width
	 *            the specified width to set in pixels
	 * @see #setSpecifiedHeight(int height)
	 * @see #getSpecifiedWidth()
	 */
	public void setSpecifiedWidth(final int width) {
		specifiedWidth = width;
	}

	/**
	 * Sets the length of the tick mark line that is drawn in the tickbar to
	 * indicate tick value position.
	 * 
	 * @param tickLength
	 *            the length to set
	 * 
	 * @see #getTickLength()
	 */
	public void setTickLength(final int tickLength) {
		this.tickLength = tickLength;
	}

	/**
	 * Sets the width of the tick mark line that is drawn in the tickbar to
	 * indicate tick value position.
	 * 
	 * @param tickWidth
	 *            the width to set
	 * 
	 * @see #getTickWidth()
	 */
	public void setTickWidth(final int tickWidth) {
		this.tickWidth = tickWidth;
	}
}
