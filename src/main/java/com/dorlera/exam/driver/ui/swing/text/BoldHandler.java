/*
 * Sets bold over the characters from offset up to the end position passed as length, ignoring the
 * attribute value.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies bold to a character range.
 */
final class BoldHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source,
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    SimpleAttributeSet att = new SimpleAttributeSet();
    StyleConstants.setBold(att, true);
    // Passing false merges bold into the existing character attributes instead of replacing them.
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
