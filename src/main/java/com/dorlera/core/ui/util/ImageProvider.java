package com.dorlera.core.ui.util;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Provides methods for manipulating images.
 */
public interface ImageProvider {

    /**
     * Create a typed image icon from the data.
     *
     * @param imageBytes imageBytes
     * @return ImageIcon
     */
    ImageIcon getImageIcon(byte[] imageBytes);

    /**
     * Returns the image dimension from the image bytes.
     *
     * @param imageBytes imageBytes
     * @return Dimension
     */
    Dimension getImageDimension(byte[] imageBytes);

    /**
     * Scale the typed image icon data to the size specified.
     *
     * @param typedImageIcon typedImageIcon
     * @param width          width
     * @param height         height
     * @param target         target
     * @return ImageIcon
     */
    ImageIcon scaleImageIcon(
        TypedImageIcon typedImageIcon,
        int width,
        int height,
        RenderTarget target);

}
