package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

/**
 * Provides the logic to set bottom margin spacing
 */
final class MarginBottomHandler implements AttributeApplier
{
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();

        // A margin of "0" sets no paragraph attribute.
        if (!"0".equals(value.toString()))
        {
            StyleConstants.setSpaceBelow(set, CssUtils.toFloat(value.toString()));
            // Applied as a paragraph attribute, so every paragraph touching the range gets the
            // margin.
            document.setParagraphAttributes(start, (end - start), set, false);
        }
    }
}
