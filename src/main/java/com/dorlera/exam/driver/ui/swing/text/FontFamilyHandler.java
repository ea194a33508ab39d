/*
 * Sets the font family over the characters from offset to the end position given as length, taking
 * the name from the value's toString, so any object type is accepted.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Handles the {@code font-family} attribute.
 */
final class FontFamilyHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    final SimpleAttributeSet att = new SimpleAttributeSet(); 
    // A null value throws NullPointerException here.
    StyleConstants.setFontFamily(att, attribute.toString());
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
