package com.dorlera.exam.module.core.util;

/**
 * The metrics and alignment of one line of text.
 */
public final class StyledTextUtils$TextLineAttributes
{
    private int alignment;
    private int ascent;
    private int descent;
    int         width;

    public StyledTextUtils$TextLineAttributes(int ascent, int descent, int width, int alignment)
    {
        setAscent(ascent);
        setDescent(descent);
        setWidth(width);
        setAlignment(alignment);
    }

    public final int getAlignment()
    {
        return alignment;
    }

    public final int getAscent()
    {
        return ascent;
    }

    public final int getDescent()
    {
        return descent;
    }

    /**
     * Line height is ascent plus descent, for example 12 + 4 = 16.
     */
    public final int getHeight()
    {
        return getAscent() + getDescent();
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public final void setAscent(int ascent)
    {
        this.ascent = ascent;
    }

    public final void setDescent(int descent)
    {
        this.descent = descent;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }
}
