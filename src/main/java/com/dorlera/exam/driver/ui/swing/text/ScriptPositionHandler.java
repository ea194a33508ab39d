/*
 * Records the range's start and end positions as the Float attributes script_start and script_end
 * over the characters from offset to the end position given as length, ignoring the value.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Applies the script start and end positions.
 */
final class ScriptPositionHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    MutableAttributeSet att = new SimpleAttributeSet();
    // For offset 3 and end 10, seven characters get script_start 3.0 and script_end 10.0.
    att.addAttribute("script_start", (float)offset); //$NON-NLS-1$
    att.addAttribute("script_end", (float)length); //$NON-NLS-1$
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
