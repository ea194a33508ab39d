/*
 * Sets the font family of the characters from offset up to end to the given name, merging it into
 * their existing attributes.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class FontFamilyApplier implements AttributeApplier {

  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    // Only String values are accepted; any other type throws before the document is touched.
    if (!(value instanceof String))
      throw new IllegalArgumentException("String value expected.");
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attributeSet, (String) value);
    document.setCharacterAttributes(offset, end - offset, attributeSet, false);
  }
}
