/*
 * Static helpers for Swing and AWT display work: placing components relative to a parent or the
 * screen, choosing a screen device by its ID, converting font and icon sizes for a dots-per-inch
 * value or a scale factor, and running or flushing work on the event dispatch thread. Icon scaling
 * funnels through scaleIcon, which hands TypedImageIcon instances to ImageProviderUtility and
 * redraws every other icon into a new BufferedImage via resizeIcon. getScaleRatio supplies the
 * uniform ratio for both fitIconToDimension and scaleDimension. The class cannot be instantiated.
 */
package com.dorlera.core.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DisplayUtils {

    /**
     * Logs at info level when an icon that is not a TypedImageIcon falls back to pixel resizing.
     */
    private static final Logger log = Logger.getLogger(DisplayUtils.class);

    public static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    // Restricted usage
    private DisplayUtils() {
        // Throwing rather than leaving the constructor empty makes even reflective instantiation
        // fail.
        throw new AssertionError("Can not instantiate this class.");
    }

    public static void centerOn(final Component parentComp, final Component childComp) {

        // Parent center in the coordinate space of the parent's container, so the child must be
        // positioned in that same space. Example: a parent at (100,50) sized 400x300 has its
        // center at (300,200), and a 100x80 child is placed at (250,160).
        final int x = (parentComp.getWidth() / 2) + parentComp.getLocation().x;
        final int y = (parentComp.getHeight() / 2) + parentComp.getLocation().y;

        childComp.setLocation(x - (childComp.getWidth() / 2), y - (childComp.getHeight() / 2));

    }

    public static void centerOnScreen(final Component childComp) {

        // The default toolkit's screen size is the primary display, not the union across monitors
        // that getScreenBounds computes. A child larger than the screen gets negative coordinates.
        final Dimension2D screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension2D childDim = childComp.getSize();

        childComp.setLocation(
                (int) (screenDim.getWidth() / 2.0 - childDim.getWidth() / 2.0),
                (int) (screenDim.getHeight() / 2.0 - childDim.getHeight() / 2.0));

    }

    public static GraphicsDevice getScreenDevice(final String displayAdaptor) {

        if (displayAdaptor == null) {
            throw new IllegalArgumentException("Null: adaptorName");
        }

        String idToMatch = displayAdaptor;

        final String configErrMsg = "Invalid name for display adaptor '"
                + displayAdaptor
                + '\'';

        // A single character must be a digit selecting the display by number
        boolean isNum = displayAdaptor.length() == 1;

        // A one-character name must be a digit from 0 to 9 and selects a display by number. Any
        // longer name is compared as a whole device ID.
        if (isNum) {
            if (displayAdaptor.charAt(0) < '0'
                    || displayAdaptor.charAt(0) > '9') {

                throw new IllegalArgumentException(configErrMsg);

            }

            // The escaped literal is one backslash followed by display, so "1" becomes
            // "\display1". It is already lowercase, so it needs no folding.
            idToMatch = "\\display" + displayAdaptor;

        } else {
            // Both sides are lowercased with the English locale, so the match ignores case and
            // does not depend on the default locale.
            idToMatch = idToMatch.toLowerCase(Locale.ENGLISH);
        }

        final GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getScreenDevices();

        for (final GraphicsDevice screenDevice : screenDevices) {

            final String curId = screenDevice.getIDstring().toLowerCase(Locale.ENGLISH);

            if (curId.equals(idToMatch)) {
                return screenDevice;
            }

        }

        // Reached when no device ID matches, including when the environment reports no screens.
        // The message is the same as for a bad digit.
        throw new IllegalArgumentException(configErrMsg);

    }

    public static Font scaleFontForDpi(final Font font,
                                       final int dots_per_inch) {

        if (font == null) {
            throw new IllegalArgumentException("Null: font");
        }

        // Adjust size for dpi
        final int size = font.getSize();
        // Points are 1/72 inch, so a 12-point font at 96 dpi becomes 16. That pixel count is then
        // used as the new font's size.
        final int adjusted_size = toPixelSize(size, dots_per_inch);

        return new Font(font.getName(), font.getStyle(), adjusted_size);

    }

    public static int toPixelSize(final int pointSize,
                                  final int pixelsPerInch) {

        if (pointSize < 0) {
            throw new IllegalArgumentException("Negative: size");
        }

        // Rounds to the nearest value rather than truncating: 10 points at 96 dpi is 13.33 and
        // yields 13, while 11 points is 14.67 and yields 15. A point size of 0 yields 0.
        return (int) Math.round(pointSize * (pixelsPerInch / 72.0));

    }

    // Passing media is about dpi
    public static ImageIcon scaleIconForMedia(final ImageIcon imageIcon,
                                              final RenderTarget media) {

        if (imageIcon == null) {
            throw new IllegalArgumentException("Null: imageIcon");
        }

        if (media == null) {
            throw new IllegalArgumentException("Null: media");
        }

        // Equal dpi means a factor of 1, so the same instance is returned without any work.
        // Otherwise a media dpi twice the default screen's gives factor 2.0, and the media is
        // passed on so its interpolation hint applies.
        if (media.getDpi() == RenderTarget.DEFAULT_SCREEN.getDpi()) {
            return imageIcon;
        }

        return scaleIcon(
                imageIcon,
                (double) media.getDpi() / RenderTarget.DEFAULT_SCREEN.getDpi(),
                media);

    }

    public static ImageIcon createImageIcon(final byte[] imageData) {

        return ImageProviderUtility.getImageIcon(imageData);

    }

    /**
     * Returns child's rectangle in parent's coordinates by adding the location of each component
     * from child up to, but not including, parent. parent must be child itself or one of its
     * ancestors; child equal to parent gives origin (0,0). Example: a child at (5,10) in a panel
     * at (20,30) that sits directly in parent yields origin (25,40), with the child's own width
     * and height.
     */
    private static Rectangle getBoundsInParent(final Component parent,
                                               final Component child) {

        if (parent == null) {
            throw new IllegalArgumentException("Null: parent");
        }

        if (child == null) {
            throw new IllegalArgumentException("Null: child");
        }

        double x = 0;
        double y = 0;

        Component curChild;

        for (curChild = child; !curChild.equals(parent); curChild = curChild.getParent()) {

            final Point2D location = curChild.getLocation();

            x += location.getX();
            y += location.getY();

        }

        // The offsets add up as doubles and are truncated only once, here.
        return new Rectangle((int) x, (int) y, child.getWidth(), child.getHeight());

    }

    public static double getScaleRatio(final Dimension actualSize,
                                       final Dimension targetSize) {

        if (actualSize == null) {
            throw new IllegalArgumentException("Null: actualSize");
        }

        if (targetSize == null) {
            throw new IllegalArgumentException("Null: targetSize");
        }

        final double a_height = actualSize.height;
        final double a_width = actualSize.width;

        final double t_height = targetSize.height;
        final double t_width = targetSize.width;

        final double height_ratio = t_height / a_height;
        final double width_ratio = t_width / a_width;

        // Taking the ratio with the smaller magnitude keeps both scaled sides within the target.
        // Example: actual 200x100 and target 100x100 give a height ratio of 1.0 and a width ratio
        // of 0.5, so 0.5 is returned. Ties return the width ratio.
        if (Math.abs(height_ratio) < Math.abs(width_ratio)) {
            return height_ratio;
        }

        return width_ratio;

    }

    public static Rectangle getScreenBounds() {

        // Unions the bounds of every configuration of every device into one rectangle covering the
        // whole desktop in device coordinates.
        Rectangle bounds = new Rectangle();

        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] gs = ge.getScreenDevices();
        for (final GraphicsDevice graphicsDevice : gs) {
            final GraphicsConfiguration[] gc = graphicsDevice.getConfigurations();
            for (final GraphicsConfiguration graphicsConfiguration : gc) {
                bounds = bounds.union(graphicsConfiguration.getBounds());
            }
        }

        return bounds;

    }

    public static void runOnEventThread(final Runnable runnable) {

        if (runnable == null) {
            throw new IllegalArgumentException("Null: runnable");
        }

        // On the event thread the runnable runs synchronously before this method returns. From any
        // other thread it is only queued, so callers must not assume it has finished.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    public static boolean isOutsideScreen(final Component component) {

        final Rectangle componentBounds = component.getBounds();
        final Rectangle screenBounds = getScreenBounds();

        // Returns true only when no part of the component overlaps the desktop rectangle; a
        // component partly on screen counts as inside. getBounds is in the parent's coordinates,
        // which are screen coordinates for top-level windows.
        if (!screenBounds.intersects(componentBounds)) {
            return true;
        }

        return false;

    }

    public static Font scaleFont(final Font font,
                                 final double fontScaleFactor) {

        if (font == null) {
            throw new IllegalArgumentException("Null: font");
        }

        Font f;

        // Any factor other than exactly 1 builds a new Font and truncates its size, so 10 points
        // at 1.25 becomes 12. A factor of 1 returns the same instance.
        if (fontScaleFactor > 1 || fontScaleFactor < 1) {
            final int scaledSize = (int) (font.getSize() * fontScaleFactor);
            f = new Font(font.getName(), font.getStyle(), scaledSize);
        } else {
            f = font;
        }

        return f;
    }

    public static ImageIcon scaleIconByFactor(final ImageIcon imageIcon,
                                              final double scaleFactor) {

        // Uses the default screen target, whose interpolation hint applies when the icon is
        // resized from its pixels.
        return scaleIcon(imageIcon, scaleFactor, RenderTarget.DEFAULT_SCREEN);

    }

    public static ImageIcon scaleIcon(final ImageIcon imageIcon,
                                      final double scaleFactor,
                                      final RenderTarget media) {

        if (imageIcon == null) {
            throw new IllegalArgumentException("Null: imageIcon");
        }

        if (media == null) {
            throw new IllegalArgumentException("Null: media");
        }

        ImageIcon returnIcon = imageIcon;

        // A factor of exactly 1 returns the input instance. So does an icon whose width or height
        // is not positive.
        if (scaleFactor > 1 || scaleFactor < 1) {

            final int origIconWidth = imageIcon.getIconWidth();
            final int origIconHeight = imageIcon.getIconHeight();

            if (origIconWidth > 0 && origIconHeight > 0) {

                // Each side is truncated on its own, so a 15x10 icon at 1.5 becomes 22x15.
                final int scaledIconWidth = (int) (origIconWidth * scaleFactor);
                final int scaledIconHeight = (int) (origIconHeight * scaleFactor);

                // Typed icons go to ImageProviderUtility with the target size and media. All other
                // icons are redrawn from their pixels by resizeIcon.
                if (imageIcon instanceof TypedImageIcon) {

                    final TypedImageIcon typedImageIcon = (TypedImageIcon) imageIcon;

                    returnIcon = ImageProviderUtility.scaleImageIcon(
                            typedImageIcon,
                            scaledIconWidth,
                            scaledIconHeight,
                            media);

                } else {
                    log.info("ImageIcon " + imageIcon.getDescription()
                            + " was not advanced image icon");
                    returnIcon = resizeIcon(imageIcon, scaledIconWidth, scaledIconHeight, media);
                }

            }

        }

        return returnIcon;

    }

    public static ImageIcon fitIconToDimension(final ImageIcon imageIcon,
                                               final Dimension bounds,
                                               final Dimension desiredBounds,
                                               final RenderTarget media) {

        if (imageIcon == null) {
            throw new IllegalArgumentException("Null: imageIcon");
        }

        if (media == null) {
            throw new IllegalArgumentException("Null: media");
        }

        final int origIconHeight = imageIcon.getIconHeight();
        final int origIconWidth = imageIcon.getIconWidth();

        // A non-null bounds takes precedence and sets an exact size, ignoring aspect ratio and
        // desiredBounds; if it equals the current size, the input is returned. Otherwise
        // desiredBounds must be non-null, because getScaleRatio rejects null.
        if (bounds != null) {

            final int scaledIconWidth = (int) bounds.getWidth();
            final int scaledIconHeight = (int) bounds.getHeight();

            if (scaledIconHeight == origIconHeight && scaledIconWidth == origIconWidth) {
                return imageIcon;
            }

            if (imageIcon instanceof TypedImageIcon) {

                final TypedImageIcon typedImageIcon = (TypedImageIcon) imageIcon;

                return ImageProviderUtility.scaleImageIcon(
                        typedImageIcon,
                        scaledIconWidth,
                        scaledIconHeight,
                        media);

            }
            log.info("ImageIcon " + imageIcon.getDescription()
                    + " was not advanced image icon");
            return resizeIcon(imageIcon, scaledIconWidth, scaledIconHeight, media);

        }

        // The icon is scaled uniformly to fit inside desiredBounds. Example: a 64x32 icon with
        // desiredBounds 32x32 gets ratio 0.5 and becomes 32x16.
        return scaleIcon(
                imageIcon,
                getScaleRatio(new Dimension(origIconWidth, origIconHeight), desiredBounds),
                media);

    }

    /**
     * Redraws the icon's image into a new image of the requested size, choosing an image type that
     * keeps the source's transparency. Source dimensions that are not positive return the input
     * unchanged.
     */
    private static ImageIcon resizeIcon(final ImageIcon imageIcon,
                                        final int desiredWidth,
                                        final int desiredHeight,
                                        final RenderTarget media) {

        ImageIcon resultIcon = imageIcon;

        final int origWidth = imageIcon.getIconWidth();
        final int origHeight = imageIcon.getIconHeight();

        if (origWidth > 0 && origHeight > 0) {

            final Image origImage = imageIcon.getImage();

            int colorModel;
            IndexColorModel indexColorModel = null;

            // First handle simple transparency
            if (origImage instanceof BufferedImage) {

                final BufferedImage origBufferedImage = (BufferedImage) origImage;

                // This path returns before any BufferedImage is built and does not use the media's
                // interpolation hint.
                if (origBufferedImage.getTransparency() == Transparency.BITMASK
                        && origBufferedImage.getType() == BufferedImage.TYPE_BYTE_INDEXED) {
                    // Indexed images with bitmask transparency are scaled by AWT directly
                    final Image scaledInstance = origImage.getScaledInstance(desiredWidth, desiredHeight, Image.SCALE_DEFAULT);
                    return new ImageIcon(scaledInstance);
                }

                colorModel = origBufferedImage.getType();

                // The BufferedImage type constructor does not accept TYPE_CUSTOM, so such sources
                // are drawn into ARGB instead.
                if (colorModel == BufferedImage.TYPE_CUSTOM) {
                    colorModel = BufferedImage.TYPE_INT_ARGB;
                }

                // An opaque source needs no alpha channel, so RGB is used.
                if (colorModel == BufferedImage.TYPE_INT_ARGB
                        && origBufferedImage.getTransparency() == Transparency.OPAQUE) {
                    colorModel = BufferedImage.TYPE_INT_RGB;
                }

                // TYPE_BYTE_BINARY images can only be created with an IndexColorModel, so the
                // source's palette is reused for the new image.
                if (colorModel == BufferedImage.TYPE_BYTE_BINARY) {
                    indexColorModel = (IndexColorModel) origBufferedImage.getColorModel();
                }

            } else {
                // An image that is not a BufferedImage has no type to copy, so ARGB is used to
                // keep any transparency.
                colorModel = BufferedImage.TYPE_INT_ARGB;
            }

            // Next begin building up destination image
            BufferedImage resizedImage;

            if (indexColorModel == null) {
                resizedImage = new BufferedImage(desiredWidth, desiredHeight, colorModel);
            } else {
                resizedImage = new BufferedImage(desiredWidth, desiredHeight, colorModel,
                        indexColorModel);
            }

            final Graphics2D gImg = resizedImage.createGraphics();

            // The interpolation hint comes from the media, so the same resize can come out smooth
            // or blocky depending on the target.
            gImg.setRenderingHint(
                    RenderingHints.KEY_INTERPOLATION,
                    media.getInterpolationHint());

            // Drawing at the destination size is what performs the scaling. The null observer
            // means no callback arrives if the source is still loading.
            gImg.drawImage(origImage, 0, 0, desiredWidth, desiredHeight, null);
            gImg.dispose();

            // Make icon
            resultIcon = new ImageIcon(resizedImage);

        }

        return resultIcon;

    }

    public static Dimension scaleDimension(final Dimension origDim,
                                           final Dimension desiredDim) {

        if (origDim == null) {
            throw new IllegalArgumentException("Null: actualSize");
        }

        if (desiredDim == null) {
            throw new IllegalArgumentException("Null: targetSize");
        }

        final double ratio = getScaleRatio(origDim, desiredDim);

        // Both sides use the one ratio from getScaleRatio and are then truncated. Example: 200x100
        // into 50x50 gives min(0.25, 0.5) = 0.25, so the result is 50x25.
        return new Dimension(
                (new Double(origDim.width * ratio)).intValue(),
                (new Double(origDim.height * ratio)).intValue());

    }

    public static void scrollToVisible(final Component visibleComp) {

        if (visibleComp == null) {
            throw new IllegalArgumentException("Null: component");
        }

        // Only the nearest JScrollPane ancestor is used. A component that is not inside a scroll
        // pane is left alone.
        final JScrollPane scrollParent
                = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, visibleComp);

        if (scrollParent != null) {

            final Rectangle relativeBounds = getBoundsInParent(scrollParent, visibleComp);

            scrollParent.getViewport().scrollRectToVisible(relativeBounds);

            scrollParent.getViewport().repaint();

        }

    }

    /**
     * One shared instance is reused for every flush.
     */
    private static final Runnable NO_OP = new NoOpRunnable();

    public static void flushEventQueue() {

        try {
            // invokeAndWait returns only after every event queued before this runnable has been
            // processed, which is what makes this a flush. Every Throwable is swallowed, including
            // interruption. Called from the event thread itself, invokeAndWait throws an Error,
            // which is also swallowed, so this returns without flushing.
            SwingUtilities.invokeAndWait(NO_OP);
        } catch (final Throwable t) {
            // Ignore
        }

    }


}
