/*
 * Makes the characters from offset up to end bold and ignores the value. The false flag merges
 * bold into the existing attributes instead of replacing them.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class BoldApplier implements AttributeApplier {
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    StyleConstants.setBold(attributeSet, true);
    document.setCharacterAttributes(offset, end - offset, attributeSet, false);
  }
}
