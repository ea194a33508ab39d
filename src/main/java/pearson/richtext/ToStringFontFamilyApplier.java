/*
 * Sets the font family of the range to the value's toString text. Unlike FontFamilyApplier, it
 * takes any object's text rather than requiring a String.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class ToStringFontFamilyApplier implements AttributeApplier {

  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attributeSet, value.toString());
    document.setCharacterAttributes(offset, end - offset, attributeSet, false);
  }
}
