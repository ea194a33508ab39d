/*
 * Rescales an element's font size for a zoom factor and writes it into the document. The base size
 * is the element's stored unadjusted_font_size when present, otherwise the document's default font
 * size. The scaled value is converted to pixels for the document's dpi and set on the element's
 * character range. The returned set holds only that FontSize, or is empty when neither base size
 * exists.
 */
package pearson.format;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.util.Validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.scale2.ScaleFactor;

/**
 * Scales the font size of a portion of text with respect to a zoom factor.
 */
public final class FontSizeScaler implements AttributeAdjuster {
        /**
         * Converts the scaled size to pixels at the document media's dpi, adds it as FontSize, and
         * applies it over the element's whole range. The false flag merges these attributes with
         * the existing ones instead of replacing them.
         */
        private static void applyFontSize(Element e, StyledHtmlDocument doc, MutableAttributeSet atts, int size) {
            final int newFontSize = DisplayUtils.toPixelSize(size, doc.getMedia().getDpi());
            atts.addAttribute(StyleConstants.FontSize, Integer.valueOf(newFontSize));
            int start;
            // start is assigned inside the argument list so that the length, end minus start, uses
            // the same offset.
            doc.setCharacterAttributes(
                start = e.getStartOffset(), 
                e.getEndOffset() - start, 
                atts, 
                false
            );
        }
        
        public final AttributeSet adjust(Element e, ScaleFactor zoomFactor, StyledHtmlDocument doc) {
            Validator.requireNonNull("e", e);
            Validator.requireNonNull("zoomFactor", zoomFactor);
            Validator.requireNonNull("doc", doc);
            
            final AttributeSet attrs = e.getAttributes();
            
            final SimpleAttributeSet newFontSize = new SimpleAttributeSet();
            
            Object fontSize;
            // The current FontSize attribute is never read as input; scaling always starts from
            // the stored unadjusted size or the default font.
            if ((fontSize = attrs.getAttribute("unadjusted_font_size")) != null) {
                applyFontSize(e, doc, newFontSize, zoomFactor.apply((Integer) fontSize));
            } else if (doc.getDefaultFont() != null) {
                applyFontSize(e, doc, newFontSize, zoomFactor.apply(doc.getDefaultFont().getSize()));
            }
            
            return newFontSize;
        }
    }
