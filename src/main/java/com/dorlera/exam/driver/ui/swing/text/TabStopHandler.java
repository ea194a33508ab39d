/*
 * Parses the value with TabSetParser and sets the resulting tab set on the paragraphs overlapping
 * the range from offset to the end position given as length.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Handles the {@code tabSet} attribute.
 */
final class TabStopHandler implements AttributeApplier {
  /** {@inheritDoc} */
  @Override
  public final void apply(final StyledHtmlDocument source, 
                          final int offset, 
                          final int length, 
                          final Object attribute) {
    final SimpleAttributeSet att = new SimpleAttributeSet(); 
    // The cast requires a String; any other type throws ClassCastException.
    StyleConstants.setTabSet(att, TabSetParser.parseTabSet((String)attribute)); 
    source.setParagraphAttributes(offset, length - offset, att, false);
  }
}
