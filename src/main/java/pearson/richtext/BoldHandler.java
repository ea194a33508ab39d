/*
 * Applies bold to the characters from start up to end; the value argument is never read.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sets the bold style.
 */
final class BoldHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setBold(set, true);
        // Passing false merges bold into the range's existing attributes rather than replacing
        // them.
        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
