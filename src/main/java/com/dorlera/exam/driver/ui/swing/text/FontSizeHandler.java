/*
 * Sets the font size over the characters from offset to the end position given as length, merged
 * with existing character attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Handles the {@code font-size} attribute.
 */
final class FontSizeHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    final SimpleAttributeSet att = new SimpleAttributeSet(); 
    // The value's text must be a plain integer: "12" sets 12, while "12pt" or "1.5" throws
    // NumberFormatException.
    StyleConstants.setFontSize(att, Integer.parseInt(attribute.toString()));
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
