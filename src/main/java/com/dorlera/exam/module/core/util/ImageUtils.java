package com.dorlera.exam.module.core.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Image conversions.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * @return {@code image} as a buffered image, drawn into a new ARGB image unless it is one
     *         already
     */
    public static BufferedImage convert(final Image image) {
        if (image instanceof BufferedImage) {
            // Returned as it is, not copied, so drawing on the result changes the input.
            return (BufferedImage) image;
        }
        // ImageIcon waits until the image is loaded, so its size is known.
        final Image loaded = new ImageIcon(image).getImage();
        // ARGB keeps any transparency; a size still unknown after loading comes back as -1, and
        // BufferedImage throws IllegalArgumentException for it.
        final BufferedImage result = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = result.createGraphics();
        graphics.drawImage(loaded, 0, 0, null);
        graphics.dispose();
        return result;
    }
}
