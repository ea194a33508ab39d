/*
 * Converts the value's text to a float through CssUtils and sets it as space below the paragraphs
 * overlapping the range from offset to the end position given as length.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

/**
 * Applies the space below as a paragraph attribute, unless it is "0".
 */
final class SpaceBelowHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    SimpleAttributeSet att = new SimpleAttributeSet();
    // Only the exact text "0" is skipped, leaving the existing spacing in place; "0px" or "0.0"
    // still pass through and are applied.
    if(!("0".equals(attribute.toString())))
    {
    StyleConstants.setSpaceBelow(att, CssUtils.toFloat(attribute.toString()));
    source.setParagraphAttributes(offset, length - offset, att, false);
    }
  }
}
