/*
 * Stores the value, parsed as a decimal integer, as a "width" character attribute on the
 * characters from start up to end.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class ImageWidthHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        // A value whose text is not an integer makes parseInt throw NumberFormatException.
        set.addAttribute("width", Integer.parseInt(value.toString()));
        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
