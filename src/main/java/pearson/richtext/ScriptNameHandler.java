/*
 * Marks the characters from start up to end with the bounds of that whole range, stored as float
 * attributes on each character.
 */
package pearson.richtext;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Adds the script start and end attributes to the given range.
 *
 */
final class ScriptNameHandler implements AttributeApplier
{

    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        MutableAttributeSet set = new SimpleAttributeSet();
        // The value argument is not read; for start 3 and end 8, each of the five characters gets
        // script_start 3.0 and script_end 8.0.
        set.addAttribute("script_start", Float.valueOf(start));
        set.addAttribute("script_end", Float.valueOf(end));

        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
