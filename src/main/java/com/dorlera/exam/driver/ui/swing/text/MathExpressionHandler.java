/*
 * Stores a String math expression as the math_expression character attribute over the characters
 * from offset to the end position given as length, merged with existing attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies a math expression.
 */
final class MathExpressionHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    // Non-String values, null included, throw before the document changes.
    if (!(attribute instanceof String)) { throw new IllegalArgumentException("String value expected"); } //$NON-NLS-1$
    SimpleAttributeSet att = new SimpleAttributeSet();
    att.addAttribute("math_expression", attribute); //$NON-NLS-1$
    source.setCharacterAttributes(offset, length - offset, att, false);  
  }
}
