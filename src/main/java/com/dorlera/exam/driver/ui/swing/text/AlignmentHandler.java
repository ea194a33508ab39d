/*
 * Looks up a lowercased alignment name in the two TagConstants maps and applies the first match
 * over the range from offset to the end position passed as length, so the span is length minus
 * offset.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.richtext.ControlWord;

/**
 * Applies a vertical alignment as a character attribute, or else a
 * horizontal alignment as a paragraph attribute.
 */
final class AlignmentHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    if (!(attribute instanceof String)) { throw new IllegalArgumentException("String value expected."); } //$NON-NLS-1$
    final MutableAttributeSet att = new SimpleAttributeSet(); 
    ControlWord align;
    // Lowercasing makes the lookup case-insensitive, so "Middle" matches the map key middle.
    final String key = ((String)attribute).toLowerCase(); 
    // The vertical map is consulted first, so a name present in both maps is applied only as a
    // character attribute.
    if ((align = TagConstants.alignmentsByName.get(key)) != null) { 
      att.addAttribute("align", align); //$NON-NLS-1$
      source.setCharacterAttributes(offset, length - offset, att, false);
    } else {
      Integer attint;
      // A name found in neither map changes nothing and raises no error.
      if ((attint = TagConstants.alignmentValues.get(key)) != null) { 
        StyleConstants.setAlignment(att, attint); 
        source.setParagraphAttributes(offset, length - offset, att, false);
      }
    }
  }
}
