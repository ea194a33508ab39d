/*
 * Converts the value's text to a float through CssUtils and sets it as the right indent of the
 * paragraphs touching the range from offset to the end position given as length.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

/**
 * Applies the right indent as a paragraph attribute.
 */
final class RightIndentHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    SimpleAttributeSet att = new SimpleAttributeSet();
    StyleConstants.setRightIndent(att, CssUtils.toFloat(attribute.toString()));
    // Paragraph attributes cover every paragraph overlapping the range and are merged with its
    // current ones.
    source.setParagraphAttributes(offset, length - offset, att, false);
  }
}
