/*
 * Swing panel that hosts a hot-spot response and keeps the unscaled background and marker images.
 * It produces zoomed copies of them for the SelectionStrategy and passes hit tests, marker points
 * and region highlighting to that strategy. A ShowSelectionPanel fills the centre and shares the
 * same strategy. It receives the font, enabled state and mouse listener given to this panel.
 */
package pearson.hotspot2;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

import pearson.hotspot.Region;

public final class HotSpotPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(HotSpotPanel.class);
    private static final long serialVersionUID = 1L;
    private final ImageIcon unscaledMarkerImage;
    private final ImageIcon unscaledBackgroundImage;
    private double zoomFactor = 1.0;
    private final SelectionStrategy selectionStrategy;
    private final ShowSelectionPanel markerPanel;

    public HotSpotPanel(ImageIcon unscaledBackgroundImage, ImageIcon unscaledMarkerImage, SelectionStrategy selectionStrategy) {
        Validator.requireNonNull("unscaledBackgroundImage", unscaledBackgroundImage);
        Validator.requireNonNull("unscaledMarkerImage", unscaledMarkerImage);
        Validator.requireNonNull("showSelectionStrategy", selectionStrategy);
        this.unscaledBackgroundImage = unscaledBackgroundImage;
        this.unscaledMarkerImage = unscaledMarkerImage;
        this.selectionStrategy = selectionStrategy;
        // The strategy starts with the unscaled images. The setZoomFactor call below runs with the
        // initial zoom of 1.0, so it keeps those images and sets the strategy's zoom to 1.0.
        selectionStrategy.setScaledBackgroundImage(this.unscaledBackgroundImage);
        selectionStrategy.setScaledMarkerImage(this.unscaledMarkerImage);
        setOpaque(true);
        if (unscaledBackgroundImage != null) {
            setZoomFactor(zoomFactor);
        }
        markerPanel = new ShowSelectionPanel(selectionStrategy);
        setLayout(new BorderLayout());
        add(markerPanel, "Center");
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        markerPanel.setEnabled(enabled);
    }

    @Override
    public final void setFont(Font font) {
        super.setFont(font);
        // Swing's JPanel constructor can call setFont before markerPanel is assigned, hence the
        // null check.
        if (markerPanel != null) {
            markerPanel.setFont(font);
        }
    }

    public final Point findSelection(Point point) {
        return selectionStrategy.findSelection(point);
    }

    public final void highlightRegions(List<Region> regions) {
        selectionStrategy.setCorrectResponseRegions(regions);
        repaint();
    }

    public final void setMarkerPoints(List<Point> points) {
        // Marker points are in twips, and the marker panel is refreshed to pick them up.
        selectionStrategy.setMarkerPointsInTwips(points);
        markerPanel.refreshMarkerPoints();
    }

    public final void setMouseListener(MouseAdapter mouseAdapter) {
        markerPanel.setMouseListener(mouseAdapter);
    }

    public final void setZoomFactor(double zoom) {
        zoomFactor = zoom;
        ImageIcon bgIcon, markerIcon;
        // An exact zoom of 1.0 reuses the originals. Any other value scales from the unscaled
        // originals, never from earlier scaled copies, so successive zooms do not compound.
        if (Double.compare(1.0, zoom) == 0) {
            bgIcon = unscaledBackgroundImage;
            markerIcon = unscaledMarkerImage;
        } else {
            bgIcon = DisplayUtils.scaleIconByFactor(unscaledBackgroundImage, zoom);
            markerIcon = DisplayUtils.scaleIconByFactor(unscaledMarkerImage, zoom);
        }
        // The strategy gets the zoom together with images scaled by the same factor, and then the
        // panel lays out again and repaints.
        selectionStrategy.setZoomFactor(zoom);
        selectionStrategy.setScaledBackgroundImage(bgIcon);
        selectionStrategy.setScaledMarkerImage(markerIcon);
        validate();
        repaint();
    }

    public final void showRegions(List<Region> regions) {
        selectionStrategy.setShowAllRegions(regions);
        repaint();
    }
}
