/*
 * Turns on strike-through over the characters from offset to the end position given as length,
 * merged with existing attributes, ignoring the value; the effect matches StrikeThroughHandler.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Applies strike-through to a character range.
 */
final class StrikeThroughAltHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    final SimpleAttributeSet att = new SimpleAttributeSet();
    StyleConstants.setStrikeThrough(att, true);
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
