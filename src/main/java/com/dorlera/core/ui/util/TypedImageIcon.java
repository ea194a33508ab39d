/*
 * Wraps an ImageIcon together with its image type and the raw bytes it came from, so that scaled
 * copies keep the original type and data.
 */
package com.dorlera.core.ui.util;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public final class TypedImageIcon extends ImageIcon {

    private static final Logger LOG =
        Logger.getLogger(TypedImageIcon.class);

    private final ImageType imageType;
    private final byte[] data;

    public TypedImageIcon(
        final Image image, final ImageType aImageType, final byte[] aData) {
        super(image);
        imageType = aImageType;
        data = aData;
    }

    /**
     * Lets ImageIcon decode the bytes itself; the raster provider uses this when ImageIO cannot
     * read them.
     */
    public TypedImageIcon(final ImageType aImageType, final byte[] aData) {
        super(aData);
        imageType = aImageType;
        data = aData;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public byte[] getData() {
        return data;
    }
}
