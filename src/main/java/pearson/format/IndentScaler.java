/*
 * Scales the first-line, left and right indents of an element's paragraph for a zoom factor. For
 * each indent attribute present, the first call records its current value under a matching
 * unadjusted key. Every call scales from that recorded value and writes the result to the document
 * as paragraph attributes. The per-indent results are merged into one set and returned.
 */
package pearson.format;

import com.dorlera.exam.driver.ui.swing.text.StyledHtmlDocument;
import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.scale2.ScaleFactor;

/**
 * Scales the indents of blocks of text with respect to a given factor.
 */
public final class IndentScaler implements AttributeAdjuster {
    /**
     * Maps each indent attribute to the key holding its original value. The three entries touch
     * disjoint attributes, so the map's iteration order does not change the result.
     */
    private static final Map<Object, String> unadjustedIndentKeys = new HashMap<Object, String>(3);
    static {
        unadjustedIndentKeys.put(StyleConstants.FirstLineIndent, "unadjustedFirstLineIndent");
        unadjustedIndentKeys.put(StyleConstants.LeftIndent, "unadjustedLeftIndent");
        unadjustedIndentKeys.put(StyleConstants.RightIndent, "unadjustedRightIndent");
    }
    
    public final AttributeSet adjust(Element e, ScaleFactor zoomFactor, StyledHtmlDocument doc) {
        Validator.requireNonNull("e", e);
        Validator.requireNonNull("zoomFactor", zoomFactor);
        Validator.requireNonNull("doc", doc);
        
        final SimpleAttributeSet indents = new SimpleAttributeSet();
        for (Object key : unadjustedIndentKeys.keySet()) {
            // Each call writes to the document itself; merging only collects what was written for
            // the caller.
            indents.addAttributes(adjustIndents(zoomFactor, doc, e, unadjustedIndentKeys.get(key), key));
        }
        return indents;
    }
    
    private static AttributeSet adjustIndents(ScaleFactor factor, StyledHtmlDocument doc, Element element, String key, Object property) {
        final AttributeSet originalAttrs = element.getAttributes();
        final MutableAttributeSet newAttrs = new SimpleAttributeSet();
        // An element without this indent yields an empty set, and the document is left unchanged
        // for it.
        if (originalAttrs.getAttribute(property) == null) {
            // no previous indentation to adjust
            return newAttrs;
        }
        
        final Float indent = (Float) originalAttrs.getAttribute(property);
        
        final Float unadjustedIndent;
        // The first time, the current indent becomes the unadjusted value and is written alongside
        // the scaled one, so later calls find it. Example: a LeftIndent of 10.0 with no
        // unadjustedLeftIndent stores 10.0; a later call at another factor scales 10.0 again, not
        // the already scaled indent.
        if (originalAttrs.getAttribute(key) == null) {
            unadjustedIndent = indent;
            newAttrs.addAttribute(key, unadjustedIndent);
        } else {
            unadjustedIndent = (Float) originalAttrs.getAttribute(key);
        }
        
        newAttrs.addAttribute(property, factor.apply(unadjustedIndent));
        
        // The false flag merges these paragraph attributes with the existing ones instead of
        // replacing them.
        doc.setParagraphAttributes(element.getStartOffset(), element.getEndOffset() - element.getStartOffset(), newAttrs, false);
        
        return newAttrs;
    }

}
