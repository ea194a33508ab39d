/*
 * Draws an icon element inside Swing text. The constructor takes the ImageIcon from the element's
 * icon attribute and the vertical alignment from the text after ':' in its name attribute, caching
 * the icon's size. getAlignment uses that alignment and the sibling non-image views to line the
 * icon up with the text. paint centers the current image within the cached size, and modelToView
 * and viewToModel map between the element's two offsets and its box.
 */
package com.dorlera.exam.module.core.ui.components.common;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

public final class ImageView extends View {

	private final Integer								iconHeight;

	private final ImageIcon								icon;

	private final Integer								iconWidth;

	private final String					verticalAlignment;

	/**
	 * Creates a new view that represents an icon element.
	 * 
	 * @param elem
	 *            the element to create a view for
	 */
	public ImageView(final Element elem) {
		super(elem);
		icon = (ImageIcon) elem.getAttributes().getAttribute(StyleConstants.IconAttribute);
		// The name attribute must contain ':', because index 1 of the split is read; for example,
		// "x:top" yields "top".
		verticalAlignment =
			((String) elem.getAttributes().getAttribute(StyleConstants.NameAttribute)).split(":")[1];
		// The size is captured once; getPreferredSpan falls back to the live icon size when a
		// cached value is not positive.
		iconWidth = icon.getIconWidth();
		iconHeight = icon.getIconHeight();
	}

	@Override
	public final float getAlignment(final int axis) {
		switch (axis) {
		case Y_AXIS:

			// if the alignment is "top" it will be aligned to the highest
			// textual element in the line.
			if ("top".equalsIgnoreCase(verticalAlignment) || "middle".equalsIgnoreCase(verticalAlignment)) {

				View parent = getParent();
				if (parent != null) {
					// determine the highest non image element
					float topMax = 0;
					// topMax is the largest span above its alignment point, span times alignment,
					// of any sibling that is not an ImageView.
					final int numViews = parent.getViewCount();
					for (int vi = 0; vi < numViews; vi++) {
						View v = parent.getView(vi);
						if (v instanceof ImageView) {
							continue;
						}
						float maxY = v.getMaximumSpan(Y_AXIS);
						float vTop = maxY * v.getAlignment(Y_AXIS);
						topMax = (topMax < vTop) ? vTop : topMax;
					}
					// Example: topMax 12 and icon height 24 give 0.5 for top, which places the
					// point 12 below the icon's top on the line's alignment so its top is level
					// with the tallest text; middle gives 0.425 + 0.25 = 0.675.
					if ("top".equalsIgnoreCase(verticalAlignment)) {
						return topMax / icon.getIconHeight();
					} else if ("middle".equalsIgnoreCase(verticalAlignment)) {
						return 0.425f + ((topMax / icon.getIconHeight()) / 2);
					}
				}
			}
			// Any other alignment, or a missing parent, returns 1 and aligns the icon's bottom
			// edge.
			return 1;
		default:
			return super.getAlignment(axis);
		}
	}

	@Override
	public final float getPreferredSpan(final int axis) {
		switch (axis) {
		case X_AXIS:
			// Uses the cached width when positive, otherwise the icon's current width; the height
			// branch below works the same way.
			if (iconWidth != null && iconWidth > 0) {
				return iconWidth;
			} else {
				return icon.getIconWidth();
			}
		case Y_AXIS:
			if (iconHeight != null && iconHeight > 0) {
				return iconHeight;
			} else {
				return icon.getIconHeight();
			}
		default:
			throw new IllegalArgumentException("Invalid axis: " + axis);
		}
	}

	@Override
	public final Shape modelToView(final int position, final Shape a, final Position.Bias bias) throws BadLocationException {
		int p0 = getStartOffset();
		int p1 = getEndOffset();
		// Both the start and the end offset are accepted; at the end offset the zero-width
		// rectangle moves to the right edge, so x 10 with width 24 becomes x 34.
		if ((position >= p0) && (position <= p1)) {
			Rectangle r = a.getBounds();
			if (position == p1) {
				r.x += r.width;
			}
			r.width = 0;
			return r;
		}
		throw new BadLocationException(position + " not in range " + p0 + ',' + p1, position);
	}

	@Override
	public final void paint(final Graphics g, final Shape a) {
		Rectangle b = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		Rectangle clip = g.getClipBounds();
		// With a clip present, drawing is first narrowed to the allocation, and the original clip
		// is restored after drawing.
		if (clip != null) {
			g.clipRect(b.x, b.y, b.width, b.height);
		}
		int imgWidth = icon.getIconWidth();
		int imgHeight = icon.getIconHeight();
		Integer mainImageWidth = iconWidth;
		Integer mainImageHeight = iconHeight;
		Integer innerImageWidth = imgWidth;
		Integer innerImageHeight = imgHeight;
		// clipRect is the same Rectangle as b, so the shifts below move the point where the image
		// is drawn.
		Rectangle clipRect = b;
		Integer c = innerImageHeight;
		Integer d = innerImageWidth;
		Integer innerHeight = mainImageHeight;
		Integer innerWidth = mainImageWidth;
		
		// The cached sizes are autoboxed ints and never null, so this branch is taken; a cached
		// width of 24 and a current width of 20 move the image right by 2, and integer division
		// rounds odd differences down.
		if (mainImageWidth != null && mainImageHeight != null) {
			clipRect.x += (innerWidth - d) / 2;
			clipRect.y += (innerHeight - c) / 2;
		} else if (innerWidth != null) {
			clipRect.x += (innerWidth - d) / 2;
		} else if (innerHeight != null) {
			clipRect.y += (innerHeight - c) / 2;
		}

		g.drawImage(icon.getImage(), b.x, b.y, imgWidth, imgHeight, icon.getImageObserver());
		if (clip != null) {
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	@Override
	public final int viewToModel(final float x, final float y, final Shape a, final Position.Bias[] bias) {
		Rectangle alloc = (Rectangle) a;
		// The allocation must be a Rectangle. For x 10 and width 24 the midpoint is 22, so a point
		// at x 15 maps to the start offset with forward bias.
		if (x < alloc.x + (alloc.width >> 1)) {
			bias[0] = Position.Bias.Forward;
			return getStartOffset();
		}
		bias[0] = Position.Bias.Backward;
		return getEndOffset();
	}
}
