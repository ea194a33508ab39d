package com.dorlera.exam.module.core.util;

import java.awt.Image;

/**
 * An image with baseline metrics, used to place it inline with text.
 */
public interface StyledTextUtils$TextImage
{
    public int getAscent();

    public int getDescent();

    public Image getImage();

    public int getWidth();
}
