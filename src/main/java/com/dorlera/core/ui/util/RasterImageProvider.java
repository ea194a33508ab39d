package com.dorlera.core.ui.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Provides a set of services to render the image.
 */
final class RasterImageProvider implements ImageProvider {

    private static final Logger LOG =
        Logger.getLogger(RasterImageProvider.class);

    /**
     * Returns a TypedImageIcon instance.
     *
     * @param imageBytes imageBytes
     * @return ImageIcon
     */
    @Override
    public final ImageIcon getImageIcon(final byte[] imageBytes) {
        TypedImageIcon typedIcon;
        // Undecodable bytes fall back to ImageIcon's own byte decoding, still tagged as raster.
        try {
            /* Prepares the image icon */
            typedIcon = new TypedImageIcon(
                ImageIO.read(new ByteArrayInputStream(imageBytes)),
                ImageType.RASTER_IMAGE, imageBytes);
        }
        catch (Exception exception) {
            typedIcon = new TypedImageIcon(
                ImageType.RASTER_IMAGE, imageBytes);
        }

        /* Returns the typed ImageIcon */
        return typedIcon;
    }

    /**
     * Returns the Dimension of the passed image.
     *
     * @param imageBytes imageBytes
     * @return Dimension
     */
    @Override
    public final Dimension getImageDimension(final byte[] imageBytes) {

        Dimension dimension = null;
        // getImageIcon never returns null here, so an unreadable image yields its icon's reported
        // size, typically -1 by -1 for a failed load.
        final ImageIcon imageIcon = getImageIcon(imageBytes);
        if (imageIcon != null) {
            final int width = imageIcon.getIconWidth();
            final int height = imageIcon.getIconHeight();
            dimension = new Dimension(width, height);
        }
        /* Return Dimension */
        return dimension;
    }

    /**
     * Returns a scaled version of the TypedImageIcon instance.
     *
     * @param typedImageIcon typedImageIcon
     * @param width          width
     * @param height         height
     * @param target         target
     * @return ImageIcon
     */
    @Override
    public final ImageIcon scaleImageIcon(
        final TypedImageIcon typedImageIcon,
        final int width,
        final int height,
        final RenderTarget target) {

        TypedImageIcon scaledImageIcon = typedImageIcon;

        final int originalWidth = typedImageIcon.getIconWidth();
        final int originalHeight = typedImageIcon.getIconHeight();

        // Icons with no usable size are returned unscaled.
        if (originalWidth > 0 && originalHeight > 0) {
            /* Get the original image */
            Image image = typedImageIcon.getImage();

            /* Prepare the buffered image from original image */
            BufferedImage bi;

            /* Determine the type of BufferedImage colorModel. */
            IndexColorModel icm = null;
            int imageType = BufferedImage.TYPE_INT_ARGB;
            if (image instanceof BufferedImage) {
                bi = (BufferedImage)image;
                // Indexed images with bitmask transparency are scaled with getScaledInstance,
                // keeping their palette transparency; the render target's hint is not used on this
                // path.
                if (bi.getTransparency() == Transparency.BITMASK
                    &&
                    bi.getType() == BufferedImage.TYPE_BYTE_INDEXED) {

                    Image temp = image.getScaledInstance(width, height,
                        Image.SCALE_DEFAULT);
                    scaledImageIcon = new TypedImageIcon(temp,
                        typedImageIcon.getImageType(),
                        typedImageIcon.getData());
                    return scaledImageIcon;
                }
                imageType = bi.getType();
                // Type 0 is TYPE_CUSTOM, which cannot be constructed, so ARGB is used.
                if (imageType == 0) {
                    imageType = BufferedImage.TYPE_INT_ARGB;
                }
                // An opaque image gains nothing from an alpha channel, so RGB is used instead.
                if (imageType == BufferedImage.TYPE_INT_ARGB
                    && bi.getTransparency() == Transparency.OPAQUE) {
                    imageType = BufferedImage.TYPE_INT_RGB;
                }
                // Binary images keep their original palette, which the four-argument constructor
                // requires for this type.
                if (imageType == BufferedImage.TYPE_BYTE_BINARY) {
                    icm = (IndexColorModel)bi.getColorModel();
                }
            }

            if (icm == null) {
                bi = new BufferedImage(width, height, imageType);
            }
            else {
                bi =
                    new BufferedImage(width, height, imageType, icm);
            }

            /* Generate class to perform the image operation */
            final Graphics2D graphics = bi.createGraphics();

            /* Set the quality based on the RenderTarget. */
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                target.getInterpolationHint());
            // Draws the whole source stretched to exactly width by height; aspect ratio is not
            // preserved.
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();

            /* Create new instance of Typed Image Icon */
            scaledImageIcon =
                new TypedImageIcon(
                    bi, typedImageIcon.getImageType(),
                    typedImageIcon.getData());
        }
        return scaledImageIcon;
    }
}
