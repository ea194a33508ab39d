/*
 * Renders the characters from start up to end in italics; the value argument is not read.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Sets the emphasis style.
 */
final class EmphasisHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setItalic(set, true);
        // The length is end minus start, and false keeps the range's other character attributes in
        // place.
        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
