/*
 * Marks the characters from offset up to end with their range bounds as float object_start and
 * object_end attributes, merged into the existing ones. For example, offset 2 and end 7 give 2.0
 * and 7.0. The value is ignored.
 */
package pearson.richtext;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

final class ObjectRangeApplier implements AttributeApplier
{
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value)
  {
    MutableAttributeSet attributes = new SimpleAttributeSet();
    attributes.addAttribute("object_start", (float)offset);
    attributes.addAttribute("object_end", (float)end);
    document.setCharacterAttributes(offset, end - offset, attributes, false);
  }
}
