/*
 * Contract for hit-testing, cursor choice and painting over a zoomable hot-spot image. Zoom,
 * scaled images, marker points in twips and region lists are pushed in through setters.
 */
package pearson.hotspot2;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;

import javax.swing.ImageIcon;

import pearson.hotspot.Region;

public interface SelectionStrategy {
    /**
     * Twips per pixel at zoom 1.0, so a 20-pixel width equals 300 twips.
     */
    double PIXELS_TO_TWIPS_FACTOR = 15.0;

    Point findSelection(Point pixels);

    void paint(Graphics2D g2d, FontMetrics fontMetrics);

    void setCorrectResponseRegions(List<Region> regionList);

    void setLastMousePositionInPixels(Point pixels);

    void setMarkerPointsInTwips(List<Point> twipsList);

    void setShowAllRegions(List<Region> regionList);

    void setScaledBackgroundImage(ImageIcon image);

    void setScaledMarkerImage(ImageIcon image);

    void setZoomFactor(double zoom);

    List<Region> getShowAllRegions();

    Cursor getMouseCursor(Point point);

    double getZoomFactor();

    Point getLastMousePositionInPixels();

    ImageIcon getScaledMarkerImage();

    ImageIcon getScaledBackgroundImage();
}
