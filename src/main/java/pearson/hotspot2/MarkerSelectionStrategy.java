/*
 * Hit-testing and painting for hot spots answered by placing marker images, with marker points
 * held in twips. findSelection builds each marker's rectangle in twips and getMouseCursor builds
 * it in pixels. paint draws the regions, then centres the marker image on each scaled point.
 */
package pearson.hotspot2;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class MarkerSelectionStrategy extends BaseSelectionStrategy {
    private ImageIcon markerImage;

    public MarkerSelectionStrategy(RegionStyle regionStyle, RegionStyle correctRegionStyle) {
        // The super constructor receives the two styles in reverse parameter order, correct-region
        // style first.
        super(correctRegionStyle, regionStyle);
    }

    @Override
    public Point findSelection(Point coordinates) {
        for (Point point : this.getMarkerPoints()) {
            Point twoCornerPoints = point;
            // The stored icon is already zoomed, so dividing by the zoom gives its unscaled size
            // in twips. A 20-pixel icon at zoom 2.0 spans 20 * 15 / 2.0 = 150 twips, so a marker
            // at (3000, 1500) covers x 2925 to 3075 and y 1425 to 1575. The given point is
            // therefore compared in twips, and the first marker containing it is returned.
            int imageWidth = (int) (this.markerImage.getIconWidth() * 15 / this.getZoomFactor());
            int imageHeight = (int) (this.markerImage.getIconHeight() * 15 / this.getZoomFactor());
            Rectangle marker = new Rectangle(twoCornerPoints.x - imageWidth / 2, twoCornerPoints.y - imageHeight / 2, imageWidth, imageHeight);
            if (marker.contains(coordinates)) {
                return twoCornerPoints;
            }
        }
        return null;
    }

    @Override
    public Cursor getMouseCursor(Point point) {
        boolean hitsMarker = false;
        MarkerSelectionStrategy strategy = this;
        Point point1 = point;
        if (!strategy.getMarkerPoints().isEmpty()) {

            int halfIconWidth = strategy.markerImage.getIconWidth() / 2;
            int halfIconHeight = strategy.markerImage.getIconHeight() / 2;
            for (Point markerPoint : strategy.getMarkerPoints()) {

                Point markerPositionInPixels = markerPoint;
                // Here the marker is converted to pixels instead. At zoom 2.0, (3000, 1500) twips
                // becomes (400, 200), and a 20-pixel icon covers x 390 to 410 and y 190 to 210.
                int x = (int) (markerPositionInPixels.getX() * strategy.getZoomFactor() / 15.0);
                int y = (int) (markerPositionInPixels.getY() * strategy.getZoomFactor() / 15.0);
                x -= halfIconWidth;
                y -= halfIconHeight;
                Rectangle markerRectangle = new Rectangle(x, y, strategy.markerImage.getIconWidth(), strategy.markerImage.getIconHeight());
                if (markerRectangle.contains(point1)) {
                    hitsMarker = true;
                    break;
                }
            }
        }
        if (hitsMarker) {
            return Cursor.getDefaultCursor();
        } else {
            return Cursor.getPredefinedCursor(1);
        }
    }

    @Override
    public ImageIcon getScaledMarkerImage() {
        return this.markerImage;
    }

    @Override
    public void paint(Graphics2D g2d, FontMetrics fontMetrics) {
        this.paintRegions(g2d, fontMetrics);
        if (!this.getMarkerPoints().isEmpty()) {
            int halfIconWidth = this.markerImage.getIconWidth() / 2;
            int halfIconHeight = this.markerImage.getIconHeight() / 2;
            for (Point markerPoint : this.getMarkerPoints()) {
                Point markerPositionInPixels = this.scalePoint(markerPoint);
                g2d.drawImage(this.markerImage.getImage(), markerPositionInPixels.x - halfIconWidth, markerPositionInPixels.y - halfIconHeight, null);
            }
        }
    }

    @Override
    public void setScaledMarkerImage(ImageIcon imageIcon) {
        this.markerImage = imageIcon;
    }
}
