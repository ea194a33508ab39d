/*
 * Draws a line through the characters from start up to end using the standard strike-through
 * attribute; the value argument plays no part.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sets the strike through style.
 */
final class StrikeThroughHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setStrikeThrough(set, true);
        // Merging with false keeps bold, italics and any other attributes already set on the
        // range.
        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
