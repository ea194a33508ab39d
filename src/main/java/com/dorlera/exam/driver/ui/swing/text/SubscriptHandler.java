/*
 * Turns on subscript for the characters from offset up to the end position given as length,
 * ignoring the value and merging with the attributes already present.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies subscript to a character range.
 */
final class SubscriptHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    final SimpleAttributeSet att = new SimpleAttributeSet();
    StyleConstants.setSubscript(att, true);
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
