package com.dorlera.exam.module.core.util;

import javax.swing.ImageIcon;

/**
 * An image inside text. Its type is used as the ImageIO format and MIME subtype, and its align
 * becomes the img align attribute. Images with no icon are not written out.
 */
public final class StyledTextUtils$TextEmbeddedImage
{
    private String align;
    private ImageIcon imageIcon;
    private String ref;
    private String type;

    public final String getAlign()
    {
        return align;
    }

    public final ImageIcon getImageIcon()
    {
        return imageIcon;
    }

    public final String getRef()
    {
        return ref;
    }

    public final String getType()
    {
        return type;
    }

    public final void setAlign(String align)
    {
        this.align = align;
    }

    public final void setImageIcon(ImageIcon imageIcon)
    {
        this.imageIcon = imageIcon;
    }

    public final void setRef(String ref)
    {
        this.ref = ref;
    }

    public final void setType(String type)
    {
        this.type = type;
    }
}
