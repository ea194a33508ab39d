package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import pearson.delivery.CandidateInfo;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * An EXAM component that presents a photo representing the current candidate.
 *
 */
public final class CandidatePhotoComponent extends ComponentBase {

    /**
     * The candidate photo (possibly <code>null</code>).
     *
     */
    private final ImageIcon candidatePhoto;

    /**
     * The scaling hint applicable to displaying icons.
     *
     */
    private RenderTarget scalingHint = RenderTarget.TARGET_SCREEN;

    /**
     * The label used to display the candidate photo.
     *
     */
    private final JLabel label = new JLabel();

    /**
     * The minimum height specified for this component, or <code>null</code> if no minimum was
     * specified.
     *
     */
    private Integer minComponentHeight;

    /**
     * The minimum width specified for this component, or <code>null</code> if no minimum was
     * specified.
     *
     */
    private Integer minComponentWidth;

    /**
     * The current zoom factor.
     *
     */
    private double zoomFactor;

    /**
     * Constructs a new <code>CandidatePhotoComponent</code> displaying the photo of the specified
     * candidate, or a placeholder photo if configured and no photo is available.
     *
     * @param candidateInfo the data representing the Candidate.
     * @param lookAndFeel   an object controlling the appearance of content delivered by the driver.
     * @param container     an object providing access to resources for use by the driver.
     */
    public CandidatePhotoComponent(
            final CandidateInfo candidateInfo, final DisplayStyleManager lookAndFeel,
            final ResourceContainer container) {

        super(false);

        // The candidate argument is reported under the name "user" when it is null.
        Validator.requireNonNull("user", candidateInfo);
        Validator.requireNonNull("lookAndFeel", lookAndFeel);
        Validator.requireNonNull("container", container);

        // This starts from the default zoom and is replaced later by applyTheme.
        this.zoomFactor = lookAndFeel.getDefaultZoomFactor().getFactor();

        // Boolean.valueOf treats a missing or unrecognised property as false, so the placeholder
        // is used only when the property reads "true".
        boolean usePlaceholder = Boolean.valueOf(container.getPropertyResource(
                "System.UserInterface.CandidatePhoto", "UsePlaceHolderPhoto"));

        final File file = candidateInfo.getCandidatePhoto();

        // With no photo file, the icon is the configured placeholder or null; updateIcon then
        // skips all work when it is null.
        if (file == null) {
            this.candidatePhoto = (usePlaceholder) ? container.getImageResource(
                    "System.UserInterface.CandidatePhoto", "PlaceHolderPhoto") : null;
        } else {
            // First, try to read the file as an image through ImageIO and wrap
            // this image in an ImageIcon instance.
            ImageIcon icon;
            try {
                // ImageIO.read returns null when no reader accepts the file, and the ImageIcon
                // constructor then fails. That failure drops into the fallback below.
                icon = new ImageIcon(ImageIO.read(file));
            } catch (final Exception e) {
                // Discard this exception; we're going to give AWT a try.
                icon = new ImageIcon(file.getAbsolutePath());
            }
            // An icon built from a path that cannot be loaded still comes out non-null, with its
            // own reported width and height.
            this.candidatePhoto = icon;
        }

        label.setOpaque(false);
    }

    /**
     * Rescales the icon used to render the candidate's photograph.
     *
     */
    private void updateIcon() {
        if (candidatePhoto != null) {

            Integer width = minComponentWidth;
            Integer minHeight = minComponentHeight;
            Integer iconWidth = candidatePhoto.getIconWidth();
            Integer iconHeight = candidatePhoto.getIconHeight();

            final Dimension dimension;

            // When both attributes are set, that box is used as given and the aspect ratio is not
            // kept. With only one set, the other follows the icon's ratio.
            if (width != null && minHeight != null) {
                dimension = new Dimension(width, minHeight);
            } else if (width != null) {
                // For example, a 300x400 icon with width 150 gives a height of 400*150/300 = 200.
                // This uses integer division and would divide by zero for a zero-width icon.
                int i = (iconHeight * width) / iconWidth;
                dimension = new Dimension(width, i);
            } else if (minHeight != null) {
                int i = (iconWidth * minHeight) / iconHeight;
                dimension = new Dimension(i, minHeight);
            } else {
                dimension = new Dimension(iconWidth, iconHeight);
            }
            // Zoom is applied after the box is chosen, so a 150x200 box at zoom 1.5 becomes
            // 225x300.
            dimension.setSize(dimension.getWidth() * zoomFactor,
                    dimension.getHeight() * zoomFactor);
            // The ratio is computed against the unscaled icon, so each update rescales from the
            // original rather than compounding.
            final double scale =
                    DisplayUtils.getScaleRatio(new Dimension(candidatePhoto.getIconWidth(),
                        candidatePhoto.getIconHeight()), dimension);
            final ImageIcon scaledIcon = DisplayUtils.scaleIconByFactor(candidatePhoto, scale);
            // Scale the image for the target media
            final ImageIcon icon =
                    DisplayUtils.scaleIconForMedia(scaledIcon, scalingHint);
            label.setIcon(icon);
            // Only a fixed box can be larger than the scaled icon on either side. The insets
            // centre the icon in that leftover space.
            if (minComponentWidth != null && minComponentHeight != null) {
                int horizontalInset = centerOffset((int) dimension.getWidth(), scaledIcon.getIconWidth());
                int verticalInset = centerOffset((int) dimension.getHeight(), scaledIcon.getIconHeight());

                final Insets insets =
                        new Insets(verticalInset, horizontalInset, verticalInset, horizontalInset);
                label.setBorder(new EmptyBorder(insets));
            }
        }

    }

    /**
     * If the difference between the given space and amount is positive, returns half of that
     * difference, rounded down; otherwise, returns 0.
     *
     * @param space  the space in which the item will be centered.
     * @param amount the amount of area used by the item.
     *
     * @return the offset at which the item is centered within the space.
     */
    private static int centerOffset(final int space, final int amount) {
        // A space of 100 and an amount of 61 give 19. When the item overflows the space, the
        // offset is 0 rather than negative.
        final int difference;
        return ((difference = space - amount) <= 0) ? 0 : difference / 2;
    }

    @Override
    public final boolean isFixedHeight() {
        return true;
    }

    @Override
    public final boolean isFixedWidth() {
        return true;
    }

    @Override
    public final boolean setInitialFocus() {
        return false;
    }

    @Override
    protected final void applyScreenMedia(final ScreenMedia screenMedia) {
        // Each of these handlers stores the new setting and then rebuilds the icon, so media, zoom
        // and size changes stay combined.
        super.applyScreenMedia(screenMedia);
        this.scalingHint = screenMedia.getMedia();
        updateIcon();
    }

    @Override
    protected final void applyTheme(final Theme theme) {
        super.applyTheme(theme);
        this.zoomFactor = theme.getZoomFactor();
        updateIcon();
    }

    @Override
    protected final void initialize(final ContentNode node) {
        Validator.requireNonNull("Node", node);
        Validator.requireEquals("NodeType", NodeType.CANDIDATE_PHOTO, node.getContentType());

        // Either attribute may be null, and then updateIcon derives that side from the icon's own
        // ratio.
        this.minComponentWidth = (Integer) node.getAttribute(AttributeKey.WIDTH);
        this.minComponentHeight = (Integer) node.getAttribute(AttributeKey.HEIGHT);
        updateIcon();
    }

    @Override
    protected final JComponent getComponentImpl() {
        return label;
    }

    @Override
    public final String toString() {
        return new StringBuilder("CandidatePhotoComponent{candidatePhoto=").append(candidatePhoto)
                .append(", dotsPerInch=").append(scalingHint.getDpi())
                .append(", imageScalingHint=").append(scalingHint.getScale()).append(", label=")
                .append(label).append(", minComponentHeight=").append(minComponentHeight)
                .append(", minComponentWidth=").append(minComponentWidth).append(", zoomFactor=")
                .append(zoomFactor).append('}').toString();
    }
}
