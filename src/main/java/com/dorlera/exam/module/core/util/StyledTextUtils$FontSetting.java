package com.dorlera.exam.module.core.util;

import java.awt.Color;

/**
 * Four optional font properties. A null value means the property is not set.
 */
public final class StyledTextUtils$FontSetting
{
    private Color backColor;
    private Color fontColor;
    private String fontFace;
    private Integer fontSize;

    /**
     * Protected, so instances are made only inside this package or by subclasses.
     */
    protected StyledTextUtils$FontSetting()
    {
    }

    public final Color getBackColor()
    {
        return backColor;
    }

    public final Color getFontColor()
    {
        return fontColor;
    }

    public final String getFontFace()
    {
        return fontFace;
    }

    public final Integer getFontSize()
    {
        return fontSize;
    }

    public final void setBackColor(Color backColor)
    {
        this.backColor = backColor;
    }

    public final void setFontColor(Color fontColor)
    {
        this.fontColor = fontColor;
    }

    public final void setFontFace(String fontFace)
    {
        this.fontFace = fontFace;
    }

    public final void setFontSize(Integer fontSize)
    {
        this.fontSize = fontSize;
    }
}
