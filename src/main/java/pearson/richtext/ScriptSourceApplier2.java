/*
 * Stores a String value as the "script_src" character attribute over the range from offset up to
 * end, merged into existing attributes. Values of any other type throw IllegalArgumentException.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class ScriptSourceApplier2 implements AttributeApplier
{

  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    if (!(value instanceof String))
    {
      throw new IllegalArgumentException("String value expected.");
    }
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();
    attributeSet.addAttribute("script_src", value);
    document.setCharacterAttributes(offset, end - offset, attributeSet, false);
  }
}
