package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.color.CMMException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Border;
import vue.exam.core.resource.BorderSolid;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ZoomableCompoundBorder;

/**
 * Base class for hot spot panel factories that read their styles from a {@link ResourceContainer}.
 */
public abstract class ResourceStyleBase implements HotSpotPanelFactory {
    private final ResourceContainer resourceContainer;

    /**
     * @param container where resources are maintained
     */
    protected ResourceStyleBase(ResourceContainer container) {
        Validator.requireNonNull("container", container);

        resourceContainer = container;
    }

    protected static RegionStyle createRegionStyle(Border regionBorder, Color fillColor, int fillTransparency) {
        // The cast fails unless the border's inner line is a BorderSolid; borderOf enforces this
        // for the region and highlight roles.
        BorderSolid borderSolid = (BorderSolid) regionBorder.getInnerBorderLine();
        Color lineColor = borderSolid.getColor();
        Stroke lineStroke = borderSolid.getStroke();
        int strokeWidth = borderSolid.getThickness();

        return new RegionStyle(fillColor, fillTransparency, lineColor, strokeWidth, lineStroke);
    }

    /**
     * Gets a constructed {@code Border} of the intended {@link pearson.hotspot2.BorderRole}.
     * <p>
     * The returned {@code Border} is dependent on the {@link ResourceContainer} given at
     * construction and the value of {@code <prefix>.Borders.<Role>}.
     * The value, {@code <Role>}, for each {@code BorderRole} is given with function, {@link pearson.hotspot2.BorderRole#getName()}.
     * </p>
     * <h3><span style="text-decoration: underline;">Note:</span></h3>
     * Any {@code BorderRole} intended to highlight or delineate a {@code Region} requires a {@link vue.exam.core.resource.BorderSolid}
     * as {@link vue.exam.core.resource.Border#getInnerBorderLine()}. These {@code BorderRole}s include:
     * <ul><li>{@link pearson.hotspot2.BorderRole#Region}</li><li>{@link pearson.hotspot2.BorderRole#Highlight}</li></ul>
     *
     * @param borderRole which border to get
     * @return {@code vue.exam.core.resource.Border}
     * @throws NullPointerException {@code borderRole == null}
     * @throws IllegalArgumentException if a region or highlight border is not a solid line
     */
    protected final Border borderOf(BorderRole borderRole) {
        Border border = resourceContainer.getBorderResource(getResourcePrefix() + ".Borders", borderRole.getName());

        // This check fails fast when the resource is loaded, rather than at the later cast in
        // createRegionStyle.
        if ((borderRole.equals(BorderRole.Region) || borderRole.equals(BorderRole.Highlight)) &&
                (false == border.getInnerBorderLine() instanceof BorderSolid)
        ) {
            throw new IllegalArgumentException(String.format("%s resource must have BorderStyle = \"Line\"", borderRole.getName()));
        }

        return border;
    }

    /**
     * Reads an {@code ImageIcon}.
     *
     * @param bytes the image data
     * @return the {@code ImageIcon} for {@code bytes}
     * @throws IOException if the image data cannot be read
     */
    protected static ImageIcon readIcon(final byte[] bytes) throws IOException {
        ImageIcon icon;

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            BufferedImage image = ImageIO.read(bais);
            if (null == image) {
                throw new IOException("Unsupported image format");
            }
            icon = new ImageIcon(image);
        } catch (CMMException e) {
            icon = new ImageIcon(bytes);
        }

        return icon;
    }

    /**
     * Gets an {@code ImageIcon} from node AttributeKey.
     *
     * @param node which contains bytes of AttributeKey
     * @return the {@code ImageIcon} if successful otherwise {@code null}
     * @throws IOException as per {@link ImageIO#read(java.io.InputStream)}
     */
    protected static ImageIcon readGraphicIcon(final ContentNode node) throws IOException {
        byte[] imageBytes = (byte[]) node.getAttribute(AttributeKey.GRAPHIC_DATA);

        ImageIcon icon;

        if (null == imageBytes) {
            icon = null;
        } else {
            icon = readIcon(imageBytes);
        }

        return icon;
    }


    /**
     * Gets the shade {@code Color} resource.
     *
     * @return the {@code Color}
     */
    protected final Color getShadeColor() {
        return resourceContainer.getColorResource(getResourcePrefix(), "ShadeColor", false);
    }

    /**
     * Gets the {@link vue.exam.core.resource.ResourceContainer} set at construction time.
     *
     * @return the same {@code ResourceContainer} as when this instance was created
     */
    protected final ResourceContainer getResourceContainer() {
        return resourceContainer;
    }

    protected abstract String getResourcePrefix();

    /**
     * Gets the shade transparency level.
     *
     * @return the parsed {@code ShadeTransparencyLevel} property
     * @see java.awt.Color#Color(int, int, int,int)
     */
    protected final int getShadeTransparency() {
        // A value that is not a number makes this throw NumberFormatException. The result is used
        // as a Color alpha, so it is expected to be between 0 and 255.
        return Integer.parseInt(resourceContainer.getPropertyResource(getResourcePrefix(), "ShadeTransparencyLevel"));
    }

    protected final void applyHotSpotBorder(HotSpotPanel hotSpotPanel) {
        Validator.requireNonNull("hotSpotPanel", hotSpotPanel);
        Border border = borderOf(BorderRole.Component);

        // a solid border of zero thickness means no border
        if (border.getInnerBorderLine() instanceof BorderSolid) {
            BorderSolid borderSolid = (BorderSolid) border.getInnerBorderLine();
            int thickness = borderSolid.getThickness();

            if (0 == thickness) {
                return;
            }
        }

        hotSpotPanel.setBorder(new ZoomableCompoundBorder(border).getBorder());
    }
}
