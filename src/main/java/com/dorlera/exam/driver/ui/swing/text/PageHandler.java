/*
 * Stores the value unchanged, whatever its type, as a page character attribute over the characters
 * from offset to the end position given as length, merged with existing attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Handles the {@code page} attribute.
 */
final class PageHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    SimpleAttributeSet att = new SimpleAttributeSet(); 
    att.addAttribute("page", attribute); //$NON-NLS-1$
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
