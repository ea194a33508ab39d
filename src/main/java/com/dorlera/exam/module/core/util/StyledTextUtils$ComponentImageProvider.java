package com.dorlera.exam.module.core.util;

/**
 * Provides images for component references.
 */
public interface StyledTextUtils$ComponentImageProvider
{
    /**
     * Returns the image used to draw the given component reference inside styled text.
     */
    public StyledTextUtils$TextImage getImage(ComponentReference compRef);
}
