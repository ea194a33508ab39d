/*
 * Keeps the state that a hot-spot selection strategy shares between its setters and its painting:
 * zoom factor, scaled background image, last mouse position in pixels, marker points, and the
 * region lists. Stored coordinates become pixels when multiplied by the zoom factor and divided by
 * 15. paintRegions fills, outlines and labels each region in the show-all list, and uses the
 * selected style for regions that are in the correct-response list.
 */
package pearson.hotspot2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import pearson.hotspot.Region;

/**
 * Base class for SelectionStrategy classes
 */
public abstract class BaseSelectionStrategy implements SelectionStrategy {

    /**
     * Outline and label style for correct-response regions; regionStyle gives every region's fill
     * and the other regions' outlines.
     */
    private final RegionStyle selectedStyle;
    /**
     * This list belongs to the instance and is never replaced, so a reference obtained from
     * getMarkerPoints stays valid after setMarkerPointsInTwips.
     */
    private final List<Point> markerPoints;
    private final RegionStyle regionStyle;
    private ImageIcon scaledBackgroundImage;
    private double zoomFactor = 1f;
    private Point lastMousePosition;
    private List<Region> showAllRegions;
    /**
     * When this is null, no region counts as correct and isCorrectResponse returns false.
     */
    private List<Region> correctResponseRegions;

    /**
     * Initializes a new instance of the
     * <code>BaseSelectionStrategy</code> class.
     *
     * @param selectedStyle style used for regions of the correct response
     * @param regionStyle   style used for all other regions
     */
    protected BaseSelectionStrategy(RegionStyle selectedStyle, RegionStyle regionStyle) {
        this.selectedStyle = selectedStyle;
        this.regionStyle = regionStyle;
        markerPoints = new ArrayList<Point>();
    }

    @Override
    public Point getLastMousePositionInPixels() {
        return lastMousePosition;
    }

    protected final List<Point> getMarkerPoints() {
        return markerPoints;
    }

    public RegionStyle getRegionStyle() {
        return regionStyle;
    }

    @Override
    public ImageIcon getScaledBackgroundImage() {
        return scaledBackgroundImage;
    }

    /**
     * Rounds coordinate times zoom divided by 15 to the nearest pixel; for example, (300, 150) at
     * zoom 2 gives (40, 20). ShowSelectionPanel.mouseClicked applies the inverse.
     */
    protected final Point scalePoint(Point point) {
        int scaledX = (int) Math.round((point.getX() * getZoomFactor() / 15f));
        int scaledY = (int) Math.round((point.getY() * getZoomFactor() / 15f));

        return new Point(scaledX, scaledY);
    }

    /**
     * Applies the scalePoint conversion to each vertex of a new polygon, so the region's own shape
     * stays unscaled.
     */
    protected final Polygon scalePolygon(Polygon polygon) {
        Polygon scaledPolygon = new Polygon();

        for (int ii = 0; ii < polygon.npoints; ii++) {
            scaledPolygon.addPoint(
                    (int) Math.round(getZoomFactor() * polygon.xpoints[ii] / 15f),
                    (int) Math.round(getZoomFactor() * polygon.ypoints[ii] / 15f));
        }

        return scaledPolygon;
    }

    @Override
    public List<Region> getShowAllRegions() {
        return showAllRegions;
    }

    @Override
    public double getZoomFactor() {
        return zoomFactor;
    }

    /**
     * Matching uses List.contains and therefore Region's equals; a null list or a null region
     * gives false instead of throwing.
     */
    protected final boolean isCorrectResponse(Region region) {
        return !((null == correctResponseRegions) || (region == null)) && correctResponseRegions.contains(region);
    }

    @Override
    public void setCorrectResponseRegions(List<Region> correctResponseRegions) {
        this.correctResponseRegions = correctResponseRegions;
    }

    @Override
    public void setLastMousePositionInPixels(Point mousePoint) {
        this.lastMousePosition = mousePoint;
    }

    /**
     * Copies the given points into the owned list, replacing any earlier points; later changes to
     * the caller's list are not seen here.
     */
    @Override
    public void setMarkerPointsInTwips(List<Point> points) {
        this.markerPoints.clear();
        this.markerPoints.addAll(points);
    }

    @Override
    public void setScaledBackgroundImage(ImageIcon image) {
        scaledBackgroundImage = image;
    }

    @Override
    public void setShowAllRegions(List<Region> regions) {
        showAllRegions = regions;
    }

    @Override
    public void setZoomFactor(double factor) {
        zoomFactor = factor;
    }

    /**
     * Does nothing when the show-all list is null; marker points and the mouse position are not
     * drawn here.
     */
    protected final void paintRegions(Graphics2D g2, FontMetrics fontMetrics) {
        // code for "ShowAll"
        if (null != getShowAllRegions()) {
            Graphics2D graphics2D = g2;
            RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

            // setRenderingHints replaces every hint already set on g2, so only antialiasing and
            // quality rendering remain.
            graphics2D.setRenderingHints(rh);

            Color regionStyleFillColor = getRegionStyle().getFillColor();
            // Alpha comes from fillTransparency, so that value must lie within 0 to 255 or the
            // Color constructor throws.
            Color allAidsColor = new Color(regionStyleFillColor.getRed(), regionStyleFillColor.getGreen(), regionStyleFillColor.getBlue(),
                    getRegionStyle().getFillTransparency());

            for (final Region region : getShowAllRegions()) {
                // Set again on each pass, because the previous region left the outline or label
                // colour active.
                graphics2D.setColor(allAidsColor);

                if (region.getShape() instanceof Polygon) {
                    Polygon polygon = scalePolygon((Polygon) region.getShape());

                    // A fill with alpha 0 would be invisible, so it is skipped.
                    if (getRegionStyle().getFillTransparency() > 0) {
                        graphics2D.fillPolygon(polygon);
                    }

                    if (isCorrectResponse(region)) {
                        graphics2D.setStroke(selectedStyle.getLineStroke());
                        graphics2D.setColor(selectedStyle.getLineColor());
                    } else {
                        graphics2D.setStroke(getRegionStyle().getLineStroke());
                        graphics2D.setColor(getRegionStyle().getLineColor());
                    }

                    graphics2D.drawPolygon(polygon);
                }

                // Every region gets a label, polygon or not. The centre of the shape's bounds is
                // truncated to whole units before scaling. The text is then moved left by half its
                // width and down by half the ascent, so it sits centred on that point.
                int halfStringWidth = fontMetrics.stringWidth(region.getLabel()) / 2;
                int halfFontAscent = fontMetrics.getAscent() / 2;
                Point scaledCenterPoint = scalePoint(new Point(
                        (int) region.getShape().getBounds2D().getCenterX(),
                        (int) region.getShape().getBounds2D().getCenterY()));

                graphics2D.setColor(isCorrectResponse(region) ? selectedStyle.getLineColor() : getRegionStyle().getLineColor());
                graphics2D.drawString(region.getLabel(),
                        scaledCenterPoint.x - halfStringWidth,
                        scaledCenterPoint.y + halfFontAscent);
            }
        }
    }
}
