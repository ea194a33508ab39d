/*
 * Tags the characters from offset up to end with an image source and with the range's own bounds
 * stored as floats. These are merged into the existing attributes.
 */
package pearson.richtext;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

final class ImageSourceApplier implements AttributeApplier
{
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    if (!(value instanceof String))
    {
      throw new IllegalArgumentException("String value expected.");
    }
    MutableAttributeSet attributes = new SimpleAttributeSet();
    // For offset 5 and end 9, the four characters get image_start 5.0 and image_end 9.0.
    attributes.addAttribute("image_src", value);
    attributes.addAttribute("image_start", (float)offset);
    attributes.addAttribute("image_end", (float)end);
    document.setCharacterAttributes(offset, end - offset, attributes, false);
  }
}
