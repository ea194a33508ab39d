/*
 * Marks a character range with a String image source and records the range's start and end
 * positions as attributes, all merged into the existing character attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Applies an image source together with its start and end positions.
 */
final class ImageHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    if (!(attribute instanceof String)) { throw new IllegalArgumentException("String value expected."); } //$NON-NLS-1$
    MutableAttributeSet att = new SimpleAttributeSet();
    att.addAttribute("image_src", attribute); //$NON-NLS-1$
    // Positions are stored as Float objects; for offset 4 and end 9, image_start is 4.0, image_end
    // is 9.0, and five characters are covered.
    att.addAttribute("image_start", (float)offset); //$NON-NLS-1$
    att.addAttribute("image_end", (float)length); //$NON-NLS-1$
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
