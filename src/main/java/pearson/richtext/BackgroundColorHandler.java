/*
 * Turns a color, given either as a string for ColorParser or as a Color, into a character
 * background attribute and applies it to the characters from start up to end.
 */
package pearson.richtext;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.util.ColorParser;

/**
 * Sets the background color.
 */
final class BackgroundColorHandler implements AttributeApplier
{
    /**
     * Accepts a color name or code string parsed by ColorParser, or a Color; anything else is
     * rejected.
     */
    @Override
    public final void apply(final RichTextDocument document, final int start, final int end, final Object value)
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        Color color;

        if (value instanceof String)
        {
            try
            {
                color = ColorParser.getColor((String)value);
            }
            catch (Exception e)
            {
                // Any failure inside ColorParser is reported as the same IllegalArgumentException
                // as a wrong value type, and the original cause is dropped.
                throw new IllegalArgumentException("String or color value expected.");
            }
        }
        else if (value instanceof Color)
        {
            color = (Color)value;
        }
        else
        {
            throw new IllegalArgumentException("String or color value expected.");
        }

        StyleConstants.setBackground(set, color);
        // The length is end minus start, so start 4 and end 10 color six characters; false merges
        // the background into their existing attributes.
        document.setCharacterAttributes(start, (end - start), set, false);
    }
}
