/*
 * Builds a hot-spot response panel in which markers are placed on a background image.
 * makeHotSpotPanel loads the background and marker images, falling back to the default marker
 * resource. It builds plain and highlight region styles from the shared shade settings and wraps a
 * MarkerSelectionStrategy in a HotSpotPanel zoomed to the requested factor.
 */
package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.io.IOException;

import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Border;
import vue.exam.core.resource.ResourceContainer;

public class HotSpotPanelBuilder extends ResourceStyleBase {
    public HotSpotPanelBuilder(ResourceContainer resourceContainer) {
        super(resourceContainer);
    }

    /**
     * Throws RuntimeException when the default marker resource is missing, so no panel is built
     * without a marker image.
     */
    private ImageIcon createDefaultMarkerImage() {
        ImageIcon imageIcon = this.getResourceContainer().getImageResource("System.UserInterface.Responses.HotSpot", "DefaultMarker");
        if (imageIcon == null) {
            throw new RuntimeException("Unable to find default hot spot marker image resource.");
        }
        return imageIcon;
    }

    @Override
    protected final String getResourcePrefix() {
        return "System.UserInterface.Responses.HotSpot";
    }

    @Override
    public HotSpotPanel makeHotSpotPanel(ContentNode node, double zoomFactor, Font zoomFont, MouseAdapter componentMouseAdapter) throws IOException {
        ImageIcon loadedMarkerImage;
        Validator.requireNonNull("Node", node);
        Validator.requireEquals("NodeType", NodeType.HOT_SPOT_COMPONENT, node.getContentType());
        Validator.requireNonNull("zoomFont", zoomFont);
        Validator.requireNonNull("componentMouseAdapter", componentMouseAdapter);
        ImageIcon backgroundImage = readGraphicIcon((ContentNode) node.getAttribute(AttributeKey.HOT_SPOT_BACKGROUND_IMAGE));
        ContentNode markerNode = (ContentNode) node.getAttribute(AttributeKey.HOT_SPOT_MARKER_IMAGE);
        // The default marker is used both when the node names no marker and when readGraphicIcon
        // returns null for it.
        ImageIcon markerImage = markerNode == null ? this.createDefaultMarkerImage() : ((loadedMarkerImage = readGraphicIcon(markerNode)) == null ? this.createDefaultMarkerImage() : loadedMarkerImage);
        int alpha = this.getShadeTransparency();
        Border regionBorder = this.borderOf(BorderRole.Region);
        Border selectedBorder = this.borderOf(BorderRole.Highlight);
        Color backgroundColor = this.getShadeColor();
        RegionStyle regionStyle = this.createRegionStyle(regionBorder, backgroundColor, alpha);
        RegionStyle selectedStyle = this.createRegionStyle(selectedBorder, backgroundColor, alpha);
        // Takes the plain region style first and the highlight-bordered style second.
        SelectionStrategy selectionStrategy = new MarkerSelectionStrategy(regionStyle, selectedStyle);
        // The HotSpotPanel constructor sets these images again, and setZoomFactor then replaces
        // them with scaled copies.
        selectionStrategy.setScaledBackgroundImage(backgroundImage);
        selectionStrategy.setScaledMarkerImage(markerImage);
        HotSpotPanel hotSpotPanel = new HotSpotPanel(backgroundImage, markerImage, selectionStrategy);
        hotSpotPanel.setFont(zoomFont);
        hotSpotPanel.setMouseListener(componentMouseAdapter);
        hotSpotPanel.setZoomFactor(zoomFactor);
        this.applyHotSpotBorder(hotSpotPanel);
        return hotSpotPanel;
    }
}
