package pearson.scale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import vue.exam.core.resource.LanguageCodeFactory;

/**
 * Tick bar that draws a bar filled up to the model's value, with labeled tick
 * marks below it.
 */
public class LabeledTickBar extends AbstractTickBar {

	private boolean leftToRight = true;

	/**
	 * Super-class constructor. See documentation for that class.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion. The
	 *            label requires some additional pixel space and this will be
	 *            calculated in getPreferredSize().
	 * @param model
	 *            the slider model associated with the tickbar
	 */
	public LabeledTickBar(final int width, final int height, final TickSliderModel model) {
		super(width, height, model);
	}

	/**
	 * Super-class constructor. See documentation for that class.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion. The
	 *            label requires some additional pixel space and this will be
	 *            calculated in getPreferredSize().
	 * @param model
	 *            the slider model associated with the tickbar
	 * @param backgroundColor
	 *            color of tickbar background; must not be null
	 */
	public LabeledTickBar(final int width, final int height, final TickSliderModel model, final Color backgroundColor) {
		super(width, height, model, backgroundColor);
	}

	/**
	 * Super-class constructor. See documentation for that class. Takes the
	 * left-to-right orientation from the language code factory, if one is
	 * given.
	 * 
	 * @param width
	 *            the specified preferred width
	 * @param height
	 *            the specified preferred height for the tickbar portion. The
	 *            label requires some additional pixel space and this will be
	 *            calculated in getPreferredSize().
	 * @param model
	 *            the slider model associated with the tickbar
	 * @param backgroundColor
	 *            color of tickbar background; must not be null
	 * @param foregroundColor
	 *            color of tickbar markings; must not be null
	 * @param factory
	 *            the language code factory; used to detect text orientation,
	 *            may be null
	 */
	public LabeledTickBar(final int width, final int height, final TickSliderModel model,
			final Color backgroundColor, final Color foregroundColor, final LanguageCodeFactory factory) {
		super(width, height, model, backgroundColor, foregroundColor);
		if (factory != null) {
			leftToRight = factory.getValue().isLeftToRight();
		}
	}

	/** Finds the needed height based on label height and tick bar length. */
	protected final int computePreferredHeight() {
		// Preferred height is the bar thickness plus one label line, the padding and the tick
		// length, never less than the scaled specified height.
		int height = getBarThickness();
		// May be null when the component is not displayable; the metrics then measure without a
		// graphics context.
		final Graphics graphics = getGraphics();
		final FontMetrics metrics = getFontMetrics(getScaledFont());
		final StringBuilder buffer = new StringBuilder();
		// All labels are joined only to find one line height; their widths do not matter.
		for (final TickMark tick : model.getTickMarks()) {
			buffer.append(tick.getLabel());
		}
		final Rectangle2D bounds = metrics.getStringBounds(buffer.toString(), graphics);
		final int labelHeight = (int) Math.round(bounds.getHeight());
		height += labelHeight + getPadding() + getTickLength();
		return getSpecifiedHeight() > height ? getSpecifiedHeight() : height;
	}

	/** {@inheritDoc} */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(getSpecifiedWidth(), computePreferredHeight());
	}

	/** {@inheritDoc} */
	@Override
	protected final void paintBar(final Graphics2D g2D) {
		// Save the original color.
		final Color origColor = g2D.getColor();
		// First paint the background. Also find coordinates to paint the
		// rectangle associated with the score.
		// Need to offset position where rectangle starts and ends, so that
		// first tickmark is located below start, and last tickmark is located
		// below end, of score bar (use width of string to offset)
		final TickMark firstTickMark = leftToRight ?
				model.getFirstTickMark() : model.getLastTickMark();
		// Default inset when the tick is missing or its label is empty.
		int leftOffset = 1;
		if (firstTickMark != null) {
			final String label = firstTickMark.getLabel();
			if (label.length() > 0) {
				final FontMetrics metrics = getFontMetrics(getScaledFont());
				final Rectangle2D bounds = metrics.getStringBounds(label, g2D);
				final String align = firstTickMark.getLabelAlignment();
				// Right-aligned labels extend rightward from the tick, so the bar needs no inset
				// for them; left-aligned labels need their whole width; centered ones need half,
				// for example 15 px for a 30 px label.
				if (align.equals(TickMark.ALIGN_RIGHT)) {
					leftOffset = 1;
				} else if (align.equals(TickMark.ALIGN_LEFT)) {
					leftOffset = (int) bounds.getBounds().getWidth();
				} else {
					leftOffset = (int) Math.round(0.5 * bounds.getWidth());
				}
			}
		}
		final TickMark lastTickMark = leftToRight ?
				model.getLastTickMark() : model.getFirstTickMark();
		int rightOffset = 2;
		if (lastTickMark != null) {
			final String label = lastTickMark.getLabel();
			if (label.length() > 0) {
				final FontMetrics metrics = getFontMetrics(getScaledFont());
				final Rectangle2D bounds = metrics.getStringBounds(label, g2D);
				final String align = lastTickMark.getLabelAlignment();
				// Mirror of the left side: here a right-aligned label needs its full width, a
				// left-aligned one only the default 2 px.
				if (align.equals(TickMark.ALIGN_RIGHT)) {
					rightOffset = (int) bounds.getBounds().getWidth();
				} else if (align.equals(TickMark.ALIGN_LEFT)) {
					rightOffset = 2;
				} else {
					rightOffset = (int) Math.round(0.5 * bounds.getWidth());
				}
			}
		}
		// The background fills the preferred height, not the actual component height.
		final Rectangle tickBarBackground = new Rectangle(0, 0, getWidth(), computePreferredHeight());
		g2D.setColor(backgroundColor);
		g2D.fill(tickBarBackground);
		// Calculate top left corner x position, and rectangle width
		int width = tickBarBackground.width - leftOffset - rightOffset;
		final int xpos = leftOffset + tickBarBackground.x;
		final int end = xpos + width;
		final int thickness = getBarThickness();
		// the tickbar's base is defined at 0 and increases downward
		final int base = 0;
		int bottom = base + thickness;
		// calculate current score rectangle and draw
		// paint the score box
		final double scale = width / model.getSpan();
		final ColoredValue selection = model.getValue();
		// Value 30 with min 0 at that scale fills 60 px.
		final int scoreRectWidth = (int) Math.round(scale * (selection.getValue() - model.getMin()));
		// Get x location to start score rectangle based on left-to-right or
		// right-to-left orientation
		final int location = leftToRight ? xpos : end - scoreRectWidth;
		final Rectangle selectedValueRectangle = new Rectangle(location, base, scoreRectWidth, thickness);
		g2D.setColor(selection.getFillColor());
		g2D.fill(selectedValueRectangle);
		// Paint the border rectangle around the whole bar
		final Rectangle outline = new Rectangle(xpos, base, width, thickness);
		g2D.setColor(foregroundColor);
		g2D.draw(outline);
		// draw the tick marks
		final Font defaultFont = getFont();
		g2D.setFont(getScaledFont());
		final int tickLen = getTickLength();
		int y2 = bottom + tickLen;
		for (final TickMark tickMark : model.getTickMarks()) {
			// for each tick mark, draw a line and the label
			final int value = (int) Math.round(scale * (tickMark.getValue() - model.getMin()));
			final int xValue = leftToRight ?
					xpos + value : end - value;
			g2D.setColor(foregroundColor);
			g2D.drawLine(xValue, bottom, xValue, y2);
			// draw labels under tick marks
			final int labelY = y2 + getPadding();
			final String label = tickMark.getLabel();
			final Point location2 = computeTickLabelPos(g2D, label, xValue, labelY, tickMark.getLabelAlignment());
			g2D.setColor(tickMark.getLabelColor());
			g2D.drawString(tickMark.getLabel(), location2.x, location2.y);
		}
		// Font and color are restored because the graphics object is shared with the rest of the
		// paint cycle.
		g2D.setFont(defaultFont);
		// restore original colors
		g2D.setColor(origColor);
	}

	/**
	 * Computes the baseline start of a tick label placed at the given top
	 * position, according to its alignment relative to the tick.
	 */
	private Point computeTickLabelPos(final Graphics2D g2D, final String label, final int x, final int y,
			final String alignment) {
		// Returns the baseline start, since drawString takes the baseline, not the top edge.
		final FontMetrics metrics = getFontMetrics(getScaledFont());
		final LineMetrics lineMetrics = metrics.getLineMetrics(label, g2D);
		final Rectangle2D bounds = metrics.getStringBounds(label, g2D);
		final int ascent = Math.round(lineMetrics.getAscent());
		final int labelWidth = (int) Math.round(bounds.getWidth());
		final int baseline = y + ascent;
		// LEFT places the label wholly to the left of the tick and RIGHT wholly to the right,
		// ending or starting at x.
		if (alignment.equals(TickMark.ALIGN_LEFT)) {
			return new Point(x - labelWidth, baseline);
		}
		if (alignment.equals(TickMark.ALIGN_RIGHT)) {
			return new Point(x, baseline);
		}
		// CENTER truncates half the width, so a 31 px label starts 15 px left of the tick.
		return new Point(x - (int) (bounds.getWidth() * 0.5), baseline);
	}
}
