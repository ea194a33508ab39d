/*
 * Tags the characters from start up to end with a "script_type" attribute holding the given
 * string.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

/**
 * Sets the custom script type.
 */
final class ScriptTypeHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();

        // Only a String is accepted; any other value, null included, throws before the document is
        // touched, so nothing is applied.
        if (value instanceof String)
        {
            set.addAttribute("script_type", value);
        }
        else
        {
            throw new IllegalArgumentException("String value expected.");
        }

        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
