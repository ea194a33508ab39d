/*
 * Builds a hot-area response panel in which regions of a background image are selected.
 * makeHotSpotPanel reads the background, the region list and optional per-region decorators from
 * the content node. It turns resource and node settings into RegionStyle objects and gathers
 * per-region selected and rollover styles, plus tab order, into a RegionStyleMap. All of it goes
 * to a RegionSelectionStrategy wrapped in a HotSpotPanel. mergeStyle layers a decorator's partial
 * style over the resource defaults.
 */
package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pearson.hotspot.Region;
import pearson.hotspot.RegionBuilder;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Border;
import vue.exam.core.resource.ResourceContainer;

public class HotAreaPanelBuilder extends ResourceStyleBase {
    public HotAreaPanelBuilder(ResourceContainer resourceContainer) {
        super(resourceContainer);
    }

    /**
     * Reads the style group named by the state, for example "Styles.SelectedStyle" under the
     * hot-area prefix. From it come the background colour, the Transparency property parsed as an
     * int, and the border under the state's border key. A missing or non-numeric Transparency
     * value makes parseInt throw NumberFormatException.
     */
    private RegionStyle createHotAreaStyle(HotAreaState state) {
        ResourceContainer resourceContainer = this.getResourceContainer();

        String hotAreaStyleResource = "System.UserInterface.Responses.HotArea.Styles." + state.getName();
        Color hotAreaBackgroundColor = resourceContainer.getColorResource(hotAreaStyleResource, "BackgroundColor", false);
        Integer hotAreaTransparency = Integer.parseInt(resourceContainer.getPropertyResource(hotAreaStyleResource, "Transparency"));
        Border hotAreaBorder = resourceContainer.getBorderResource(hotAreaStyleResource, state.getBorderName());
        return this.createRegionStyle(hotAreaBorder, hotAreaBackgroundColor, hotAreaTransparency);
    }

    @Override
    protected final String getResourcePrefix() {
        return "System.UserInterface.Responses.HotArea";
    }

    @Override
    public HotSpotPanel makeHotSpotPanel(ContentNode src, double zoomFactor, Font zoomFont, MouseAdapter componentMouseAdapter) throws IOException {
        Validator.requireNonNull("src", src);
        Validator.requireEquals("src", NodeType.HOT_AREA_COMPONENT, src.getType());
        Validator.requireNonNull("zoomFont", zoomFont);
        Validator.requireNonNull("componentMouseAdapter", componentMouseAdapter);
        ImageIcon backgroundImage = readGraphicIcon((ContentNode) src.getAttribute(AttributeKey.HOT_SPOT_BACKGROUND_IMAGE));
        int transparency = this.getShadeTransparency();
        Border regionBorder = this.borderOf(BorderRole.Region);
        Border highlightBorder = this.borderOf(BorderRole.Highlight);
        Color shadeColor = this.getShadeColor();
        // The plain and highlight styles share the shade colour and transparency and differ only
        // in border.
        RegionStyle regionStyle = this.createRegionStyle(regionBorder, shadeColor, transparency);
        RegionStyle highlightStyle = this.createRegionStyle(highlightBorder, shadeColor, transparency);
        // RegionStyleMap rejects an empty list, so a node without regions fails before any panel
        // is built.
        List<Region> regions = RegionBuilder.build((ContentNode[]) src.getAttribute(AttributeKey.HOT_SPOT_REGIONS));
        RegionStyle selectedStyle = this.createHotAreaStyle(HotAreaState.Selected);
        RegionStyle rolloverStyle = this.createHotAreaStyle(HotAreaState.Rollover);
        Boolean rolloverEnabled = (Boolean) src.getAttribute(AttributeKey.ROLLOVER_ENABLED);
        RegionStyleMap styleMap = new RegionStyleMap(selectedStyle, rolloverStyle, regions);
        ContentNode[] regionDecorators = (ContentNode[]) src.getAttribute(AttributeKey.REGION_DECORATORS);

        // Decorators are optional, and each one overrides styles and tab order for one region
        // label. A decorator with no selected or rollover style node gets null from mergeStyle,
        // and configureRegion then keeps the default. A label that matches no region throws
        // IllegalArgumentException as soon as it sets anything.
        if (regionDecorators != null) {
            for (ContentNode regionDecorator : regionDecorators) {
                String regionLabel = (String) regionDecorator.getAttribute(AttributeKey.LABEL);
                Integer tabIndex = (Integer) regionDecorator.getAttribute(AttributeKey.TAB_ORDER);
                ContentNode selectedStyleNode = (ContentNode) regionDecorator.getAttribute(AttributeKey.SELECTED_STYLE);
                RegionStyle selectedRegionStyle = mergeStyle(selectedStyleNode, selectedStyle);
                ContentNode rolloverStyleNode = (ContentNode) regionDecorator.getAttribute(AttributeKey.ROLLOVER_STYLE);
                RegionStyle rolloverRegionStyle = mergeStyle(rolloverStyleNode, rolloverStyle);
                styleMap.configureRegion(regionLabel, selectedRegionStyle, rolloverRegionStyle, tabIndex);
            }
        }


        SelectionStrategy selectionStrategy = new RegionSelectionStrategy(highlightStyle, regionStyle, regions, styleMap, rolloverEnabled);
        // The marker image is an empty ImageIcon, which satisfies HotSpotPanel's non-null check.
        HotSpotPanel hotSpotPanel = new HotSpotPanel(backgroundImage, new ImageIcon(), selectionStrategy);
        hotSpotPanel.setFont(zoomFont);
        hotSpotPanel.setMouseListener(componentMouseAdapter);
        // Scales the background to the requested zoom and passes the zoom and the scaled image to
        // the strategy.
        hotSpotPanel.setZoomFactor(zoomFactor);
        this.applyHotSpotBorder(hotSpotPanel);
        return hotSpotPanel;
    }

    /**
     * Each attribute falls back to the defaults on its own. For example, a node with transparency
     * 50, no colour, and a border node of thickness 3 with no colour gives: default fill colour,
     * transparency 50, default line colour, and a solid stroke 3 wide. A null node returns null
     * rather than the defaults.
     */
    private static RegionStyle mergeStyle(@Nullable ContentNode node, @NotNull RegionStyle defaults) {
        Validator.requireNonNull("defaults", defaults);

        if (node == null) {
            return null;
        }

        Integer transparency = (Integer) node.getAttribute(AttributeKey.TRANSPARENCY);
        if (transparency == null) {
            transparency = defaults.getFillTransparency();
        }

        Color fillColor = (Color) node.getAttribute(AttributeKey.BACKGROUND_COLOR);
        if (fillColor == null) {
            fillColor = defaults.getFillColor();
        }

        Integer strokeWidth = defaults.getStrokeWidth();
        Color lineColor = defaults.getLineColor();
        ContentNode borderNode = (ContentNode) node.getAttribute(AttributeKey.BORDER_NODE);
        if (borderNode != null) {
            Integer borderThickness = (Integer) borderNode.getAttribute(AttributeKey.BORDER_THICKNESS);
            if (borderThickness != null) {
                strokeWidth = borderThickness;
            }

            Color borderColor = (Color) borderNode.getAttribute(AttributeKey.BORDER_COLOR);
            if (borderColor != null) {
                lineColor = borderColor;
            }
        }


        // The stroke is always solid, whatever stroke the defaults carry.
        return new RegionStyle(fillColor, transparency, lineColor, strokeWidth, Border.LineStyle.SOLID.getStroke(strokeWidth));
    }
}
