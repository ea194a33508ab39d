/*
 * Sets the font family named by a String value over the characters from offset to the end position
 * given as length, merged with existing attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies a font family, requiring a string value.
 */
final class FontFamilyCheckedHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    // Any non-String value, null included, is rejected before the document changes, unlike
    // FontFamilyHandler, which accepts any object through toString.
    if (!(attribute instanceof String)) { throw new IllegalArgumentException("String value expected."); } //$NON-NLS-1$
    final SimpleAttributeSet att = new SimpleAttributeSet(); 
    StyleConstants.setFontFamily(att, (String)attribute);
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
