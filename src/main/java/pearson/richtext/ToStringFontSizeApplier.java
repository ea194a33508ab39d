/*
 * Sets the font size of the range to the integer parsed from the value's text, so a value of "14"
 * gives size 14.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class ToStringFontSizeApplier implements AttributeApplier {
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    // A value such as "12px" or "12.5" makes parseInt throw NumberFormatException before the
    // document is changed.
    StyleConstants.setFontSize(attributeSet, Integer.parseInt(value.toString()));
    document.setCharacterAttributes(offset, end - offset, attributeSet, false);
  }
}
