/*
 * Rescales an icon element for a new zoom factor by rebuilding its attributes and replacing its
 * content. It acts only when the element has an icon and its recorded zoom_factor is absent or
 * differs from the requested factor. It then copies the element's attributes, records the new
 * factor, and scales width, height and the icon from their stored unadjusted values. Finally it
 * writes them back by replacing the element's text with a single space.
 */
package pearson.format;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.util.Validator;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.scale2.ScaleFactor;

public final class IconScaler implements AttributeAdjuster {
    public final AttributeSet adjust(Element e, ScaleFactor zoomFactor, StyledHtmlDocument doc) {
        Validator.requireNonNull("e", e);
        Validator.requireNonNull("zoomFactor", zoomFactor);
        Validator.requireNonNull("doc", doc);
        
        final AttributeSet atts = e.getAttributes();
        final MutableAttributeSet scaledAtts = new SimpleAttributeSet();
        
        Float scale;
        // The 0.001 tolerance skips needless work. A stored 1.5 and a requested 1.5004 differ by
        // 0.0004, so nothing changes and an empty set is returned.
        if (atts.getAttribute(StyleConstants.IconAttribute) != null &&
			((scale = (Float) atts.getAttribute("zoom_factor")) == null || 
			 Math.abs(scale-zoomFactor.getFactor()) > 0.001F)) {
			// Copying every existing attribute first keeps the unadjusted_* values and other
			// styling on the replacement text; the lines below then override zoom_factor, width,
			// height and the icon.
			scaledAtts.addAttributes(atts);
			scaledAtts.addAttribute("zoom_factor", zoomFactor.getFactor());
			
			Integer unadjustedWidth;
			if ((unadjustedWidth = (Integer) atts.getAttribute("unadjusted_width")) != null) {
				scaledAtts.addAttribute("width", zoomFactor.apply(unadjustedWidth));	
			}
			final Integer unadjustedHeight;
			if ((unadjustedHeight = (Integer) atts.getAttribute("unadjusted_height")) != null) {
				scaledAtts.addAttribute("height", zoomFactor.apply(unadjustedHeight));	
			}
			
			// The icon is scaled from unadjusted_image rather than the current icon, so each zoom
			// starts from the original image.
			StyleConstants.setIcon(
				scaledAtts, 
				DisplayUtils.scaleIconByFactor((ImageIcon) atts.getAttribute("unadjusted_image"), zoomFactor.getFactor())
			);
			
			try {
				// Replaces the element's whole range with one space that carries the new
				// attributes, including the icon. A BadLocationException is silently ignored.
				doc.replace(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(), " ", scaledAtts);
			} catch (BadLocationException ignore) {
				// shouldn't ever happen
			}
		}
        // Empty when no rescale took place; otherwise it holds the full attribute set written to
        // the document.
        return scaledAtts;
    }
}
