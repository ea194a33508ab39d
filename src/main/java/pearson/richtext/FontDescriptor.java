package pearson.richtext;

import com.dorlera.util.Validator;

import java.awt.Font;

/**
 * Defines a FontDescriptor which can be used as a key in a map of fonts.
 *
 */
public final class FontDescriptor
{
    /**
     * The name of the font which should be used with this descriptor.
     */
    private final String face;

    /**
     * The size of the font.
     */
    private final Integer size;

    /**
     * The style of the font.
     *
     * @see java.awt.Font
     */
    private final Integer style;

    /**
     * Create a new FontDescriptor with the specified face, style and size.
     *
     * @param face
     *            the name of the font to use
     * @param style
     *            the plain/bold/italic style of the font
     * @param size
     *            the size of the font
     */
    public FontDescriptor(final String face, final Integer style, final Integer size)
    {
        // Size must be strictly positive; style may be any non-null Integer.
        Validator.requireNotEmpty("face", face);
        Validator.requireNonNull("style", style);
        Validator.requireNonNull("size", size);
        Validator.requireNonNegative("size", size.intValue());
        Validator.requireNonZero("size", size.intValue());

        this.face = face;
        this.style = style;
        this.size = size;
    }

    @Override
    public final boolean equals(final Object other)
    {
        boolean result;

        if (other == this)
        {
            result = true;
        }
        else if (!(other instanceof FontDescriptor))
        {
            result = false;
        }
        else
        {
            FontDescriptor otherFontDescriptor = (FontDescriptor)other;
            // All three fields are non-null after construction, so no null checks are needed here.
            result = face.equals(otherFontDescriptor.face) && style.equals(otherFontDescriptor.style) && size.equals(otherFontDescriptor.size);
        }

        return result;
    }

    public final String getFace()
    {
        return face;
    }

    public final Integer getSize()
    {
        return size;
    }

    public final Integer getStyle()
    {
        return style;
    }

    @Override
    public final int hashCode()
    {
        // Uses the same three fields as equals, so equal descriptors hash equally.
        int result = 8675309;
        result = (result * 37) + getFace().hashCode();
        // Shifting the style up 16 bits keeps it apart from the size term in the hash.
        result = (result * 37) + (style << 16);
        result = (result * 37) + size;

        return result;
    }

    public final boolean isBold()
    {
        // Tests the bit, so BOLD|ITALIC reports both bold and italic.
        return (style & Font.BOLD) != 0;
    }

    public final boolean isItalic()
    {
        return (style & Font.ITALIC) != 0;
    }
}
