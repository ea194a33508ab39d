/*
 * Renders an icon held in an element's attributes as a single inline view in Swing text layout.
 * The constructor reads the "align", "width" and "height" attributes. It scales the icon for the
 * media of a StyledHtmlDocument, or for the default screen otherwise. Layout uses a positive
 * explicit width or height and otherwise the icon size, and it delegates vertical alignment to
 * ViewAlignment. Each insert, remove or change event rereads the foreground of the document's
 * "AccommodationStyle" style, which paint draws as a border around the image.
 */
package pearson.richtext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position.Bias;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;

public class ImageView extends View {
	private final float alignment;
	private final ImageIcon icon;
	private final Integer width, height;
	private Color foreground; // updated using model changed notifications

	public ImageView(final Element iconText, final MiddleType middleType) {
		super(iconText);
		// Top alignment maps to 0, middle to the MiddleType's value, and every other control word
		// to 1, which Swing treats as bottom.
		Short align = (Short) iconText.getAttributes().getAttribute("align");
		switch (ControlWord.fromShort(align)) {
			case ALIGN_TOP:
				alignment = 0.0f;
				break;
			case ALIGN_MIDDLE:
				alignment = middleType.getFloatValue();
				break;
			default:
				alignment = 1.0f;
				break;
		}
		// A missing attribute leaves the field null. Layout also ignores values of zero or less,
		// but paint centers on any non-null value.
		width = (Integer) iconText.getAttributes().getAttribute("width");
		height = (Integer) iconText.getAttributes().getAttribute("height");
		// Only a StyledHtmlDocument supplies a media target; every other document renders for
		// DEFAULT_SCREEN.
		RenderTarget renderTarget = RenderTarget.DEFAULT_SCREEN;
		final Document doc = iconText.getDocument();
		if (doc != null && (doc instanceof StyledHtmlDocument)) {
			StyledHtmlDocument styledDoc = (StyledHtmlDocument)doc;
			renderTarget = styledDoc.getMedia();
		}
		icon = DisplayUtils.scaleIconForMedia((ImageIcon) StyleConstants.getIcon(iconText.getAttributes()), renderTarget);
	}
	
	/**
	 * Returns a BufferedImage unchanged. Any other image is drawn once into a new ARGB image of
	 * its reported size, using the target's interpolation hint.
	 */
	public static BufferedImage toBufferedImage(final Image image, final RenderTarget renderTarget) {
	    if (image instanceof BufferedImage) {
	        return(BufferedImage)image;
	    }
	
	    // Create the buffered image
	    BufferedImage bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	    
	    Graphics2D g2 = bimage.createGraphics();
	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, renderTarget.getInterpolationHint());
	    g2.drawImage(image, 0, 0, null);
	    // Releases the graphics context after the single draw.
	    g2.dispose();
	
	    return bimage;
	}

	@Override
	public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.changedUpdate(changes, a, f);
		// Runs after the superclass handles the event, so the refreshed border color is used on
		// the next paint.
		updateForeground(changes);
	}

	@Override
	public float getAlignment(int axis) {
		switch (axis) {
			case 0:
				return super.getAlignment(axis);
			case 1:
				// The vertical value is the constructor's alignment adjusted against the icon's
				// natural height, not the explicit height attribute.
				return ViewAlignment.computeVerticalAlignment(alignment, this, icon.getIconHeight());
			default:
				return super.getAlignment(axis);
		}
	}

	@Override
	public float getPreferredSpan(int axis) {
		switch (axis) {
			case X_AXIS:
				// Example: a width attribute of 0 or none reports the icon's width, while a width
				// of 120 reports 120 even for a narrower icon.
				if (width != null && width.intValue() > 0) {
					return width.intValue();
				} else {
					return icon.getIconWidth();
				}
			case Y_AXIS:
				if (height != null && height.intValue() > 0) {
					return height.intValue();
				} else {
					return icon.getIconHeight();
				}
		}
		// Any axis other than X_AXIS or Y_AXIS is rejected.
		throw new IllegalArgumentException("Invalid axis: " + axis);
	}

	@Override
	public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.insertUpdate(changes, a, f);
		updateForeground(changes);
	}

	@Override
	public Shape modelToView(int pos, Shape a, Bias b) throws BadLocationException {
		int p0 = getStartOffset();
		int p1 = getEndOffset();
		// Positions inside the element map to zero-width carets. The end offset maps to the right
		// edge and every other position to the left edge.
		if (pos >= p0 && pos <= p1) {
			Rectangle r = a.getBounds();
			if (pos == p1) {
				r.x += r.width;
			}
			r.width = 0;
			return r;
		}
		throw new BadLocationException(pos + " not in range " + p0 + ',' + p1, pos);
	}

	@Override
	public void paint(Graphics g, Shape a) {
		// Narrows the clip to the allocation only when a clip already exists, and restores that
		// clip at the end so later painting is unaffected.
		Rectangle bounds = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
		Rectangle clip = g.getClipBounds();
		if (clip != null) {
			g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		
		// Center the image within the given width and/or height.
		final int iconWidth = icon.getIconWidth(), iconHeight = icon.getIconHeight();
		
		if (width != null && height != null) {
			// Example: a width of 100 with a 60-pixel icon shifts x by 20; a width smaller than
			// the icon gives a negative shift.
			bounds.x += (width.intValue() - iconWidth) / 2;
			bounds.y += (height.intValue() - iconHeight) / 2;
		} else if (width != null) {
			bounds.x += (width.intValue() - iconWidth) / 2;
		} else if (height != null) {
			bounds.y += (height.intValue() - iconHeight) / 2;
		}
		
		g.drawImage(icon.getImage(), bounds.x, bounds.y, iconWidth, iconHeight, icon.getImageObserver());
		// Reads the field once so the null check and the drawing use the same color.
		Color fg = foreground;
		if (fg != null) {
			g.setColor(fg);
			// The border follows the image's own size, less one pixel, so it lies on the image's
			// outer pixels rather than outside them.
			g.drawRect(bounds.x, bounds.y, iconWidth - 1, iconHeight - 1);
		}
		if (clip != null) {
			g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.removeUpdate(changes, a, f);
		updateForeground(changes);
	}

	/**
	 * Documents that are not StyledDocuments keep the previous color, while a document without an
	 * AccommodationStyle style clears the border.
	 */
	private void updateForeground(DocumentEvent changes) {
		Document d = changes.getDocument();
		if (d instanceof StyledDocument) {
			StyledDocument document = (StyledDocument) d;
			AttributeSet attribs = document.getStyle("AccommodationStyle");
			foreground = (attribs == null) ? null : (Color)attribs.getAttribute(StyleConstants.Foreground);
		}
	}

	@Override
	public int viewToModel(float x, float y, Shape a, Bias[] bias) {
		Rectangle alloc = (Rectangle) a;
		// Example: with an allocation at x 0 of width 40, x 10 is left of the midpoint 20, so it
		// maps to the start offset with forward bias. The bias array needs at least one slot.
		if (x < (alloc.x + (alloc.width >> 1))) {
			bias[0] = Bias.Forward;
			return getStartOffset();
		}
		bias[0] = Bias.Backward;
		return getEndOffset();
	}
}
