/*
 * Stores a String script source as the script_src character attribute over the characters from
 * offset to the end position given as length, merged with existing attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies a script source.
 */
final class ScriptSourceHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    // Null or non-String values are rejected before the document changes.
    if (!(attribute instanceof String)) { throw new IllegalArgumentException("String value expected."); } //$NON-NLS-1$
    SimpleAttributeSet att = new SimpleAttributeSet();
    att.addAttribute("script_src", attribute); //$NON-NLS-1$
    source.setCharacterAttributes(offset, length - offset, att, false);
  }
}
