/*
 * Sets the space above the paragraphs covering the range, using the value's text converted by
 * CssUtils.toFloat.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

final class SpaceAboveApplier implements AttributeApplier {
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    // Only the exact text "0" is skipped and leaves the paragraphs unchanged; "0px" or "0.0" still
    // goes through the conversion.
    if(!"0".equals(value.toString())){
      StyleConstants.setSpaceAbove(attributeSet, CssUtils.toFloat(value.toString()));
      document.setParagraphAttributes(offset, end - offset, attributeSet, false);
    }
  }
}
