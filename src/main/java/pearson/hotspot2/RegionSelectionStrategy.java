package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pearson.hotspot.Region;

/**
 * Selection strategy that marks whole regions instead of drawing a marker image.
 */
public class RegionSelectionStrategy extends BaseSelectionStrategy {

    /**
     * The icon is shared by all instances and carries no image, because this strategy marks
     * regions rather than drawing a marker.
     */
    private static final ImageIcon scaledMarkerImage = new ImageIcon();
    private final Cursor mouseCursor;
    private final RegionStyleMap regionsDecoration;
    private final List<Region> regions;
    private final boolean highlightHover;

    /**
     * Initializes a new instance of the <code>RegionSelectionStrategy</code> class.
     *
     * @param regions        the selectable regions
     * @param decoration     the styles used to paint selected and hovered regions
     * @param highlightHover whether the region under the mouse is highlighted
     */
    public RegionSelectionStrategy(RegionStyle selectionStyle, RegionStyle regionStyle, List<Region> regions, RegionStyleMap decoration, boolean highlightHover) {
        super(selectionStyle, regionStyle);

        Validator.requireNotEmpty("regions", regions);
        Validator.requireNonNull("regionsDecoration", decoration);

        // The regions are copied into a private list, so later changes to the caller's list do not
        // change which regions can be selected.
        this.regions = new ArrayList<Region>();
        this.regions.addAll(regions);
        this.regionsDecoration = decoration;
        this.highlightHover = highlightHover;
        // The cursor is fixed at construction, so getMouseCursor returns the default cursor
        // wherever the mouse is.
        this.mouseCursor = Cursor.getDefaultCursor();
    }

    @Override
    public Point findSelection(Point point) {
        // When no marker point lies inside any region there is nothing to find, and the search is
        // skipped.
        List<Region> selectedRegions = getMarkedRegions();

        if (selectedRegions.isEmpty()) {
            return null;
        }

        // The point is tested against the regions in their stored order, and the first region that
        // contains it wins.
        Region region = regionContaining(point, regions);

        if (null == region) {
            return null;
        }

        String targetLabel = region.getLabel();
        Point selectedPoint = null;

        Map<Point, Region> selectedPointsRegions;

        selectedPointsRegions = new HashMap<Point, Region>();

        // Every marker point must lie inside some region; a point outside all regions breaks that
        // rule and raises IllegalStateException.
        for (Point selectedPoint1 : getMarkerPoints()) {
            Region selectionRegion = regionContaining(selectedPoint1, regions);

            if (null == selectionRegion) {
                throw new IllegalStateException("marker point saved which does not belong in a defined region.");
            }

            selectedPointsRegions.put(selectedPoint1, selectionRegion);
        }

        // The match is made by label rather than by region identity, so several regions with the
        // same label count as one answer. HashMap order is undefined, so if two markers share a
        // label, either one may be returned.
        for (Point selectedPoint2 : selectedPointsRegions.keySet()) {
            if (targetLabel.equals(selectedPointsRegions.get(selectedPoint2).getLabel())) {
                selectedPoint = selectedPoint2;
                break;
            }
        }

        return selectedPoint;
    }

    /**
     * Returns the mouse cursor to display; this strategy always uses the
     * default cursor.
     *
     * @param mousePoint the current mouse position in pixel coordinates
     * @return the current mouse cursor to display
     */
    @Override
    public Cursor getMouseCursor(Point mousePoint) {
        return mouseCursor;
    }

    @Override
    public ImageIcon getScaledMarkerImage() {
        return scaledMarkerImage;
    }

    /**
     * This does nothing on purpose, because the strategy never draws a marker image.
     */
    @Override
    public void setScaledMarkerImage(ImageIcon icon) {
    }

    /**
     * Returns one region for each marker point that lies inside a region. Points outside every
     * region are skipped, so the list can be shorter than the marker list and may hold the same
     * region twice.
     */
    private List<Region> getMarkedRegions() {
        List<Region> selections = new ArrayList<Region>(getMarkerPoints().size());

        for (Point selectedPoint : getMarkerPoints()) {
            Region selectedRegion = regionAt(selectedPoint);

            if (null != selectedRegion) {
                selections.add(selectedRegion);
            }
        }

        return selections;
    }

    @Override
    public void paint(Graphics2D g2, FontMetrics fontMetrics) {
        // The show-all overlay is painted first so that hover and selection fills are drawn on top
        // of it.
        paintRegions(g2, fontMetrics);

        List<Region> selectedRegions = getMarkedRegions();
        Point mousePoint = getLastMousePositionInPixels();
        double zoomFactor = getZoomFactor();
        // Dividing pixels by the zoom and multiplying by 15 turns the mouse position into region
        // units. For example, pixel 30 at zoom 2 gives 15 * 15 = 225. With no mouse position the
        // hover lookup returns null.
        int startX = (int) (((mousePoint == null) ? 0 : mousePoint.getX()) / zoomFactor);
        int startY = (int) (((mousePoint == null) ? 0 : mousePoint.getY()) / zoomFactor);
        Region hoverRegion = regionAt((mousePoint == null) ? null : new Point(startX * 15, startY * 15));

        // Hovering is only shown for labels that are not already selected, so a selected region
        // keeps its selection style.
        if (highlightHover && (null != hoverRegion) && !containsLabel(hoverRegion.getLabel(), selectedRegions)) {
            String hoverLabel = hoverRegion.getLabel();
            List<Region> hoverRegions = regionsWithLabel(hoverLabel);

            for (Region enclosingRegion : hoverRegions) {
                paintRegion(enclosingRegion, true, g2);
            }
        }

        // Every region that shares a selected label is painted, so a label made of several
        // polygons is highlighted as a whole.
        for (Region region : selectedRegions) {
            String regionLabel = region.getLabel();
            List<Region> enclosingRegions = regionsWithLabel(regionLabel);

            for (Region enclosingRegion : enclosingRegions) {
                paintRegion(enclosingRegion, false, g2);
            }
        }
    }

    private static boolean containsLabel(String label, List<Region> selectedRegions) {
        Validator.requireNonNull("label", label);
        Validator.requireNonNull("selectedRegions", selectedRegions);

        boolean labelFound = false;

        for (Region selectedRegion : selectedRegions) {
            if (label.equals(selectedRegion.getLabel())) {
                labelFound = true;
                break;
            }
        }

        return labelFound;
    }

    final List<Region> regionsWithLabel(final @NotNull String label) {
        // The label must not be empty. Every region whose label matches is returned, in list
        // order.
        Validator.requireNotEmpty("label", label);

        List<Region> matchingRegions = new ArrayList<Region>();

        Iterator<Region> regionIterator = regions.iterator();


        while (regionIterator.hasNext()) {
            Region nextRegion = regionIterator.next();

            if (label.equals(nextRegion.getLabel())) {
                matchingRegions.add(nextRegion);
            }
        }

        return matchingRegions;
    }

    private void paintRegion(final @Nullable Region region,
                             boolean hover,
                             final @NotNull Graphics2D g2
    ) {
        // Undefined regions are never painted, even when they are marked or hovered.
        if ((null == region) || region.isUndefinedRegion()) {
            return;
        }

        RegionStyle regionStyle = regionsDecoration.getStyle(region.getLabel(), hover);
        Color fillColor = regionStyle.getFillColor();

        // The style's transparency value is used as the alpha of the fill colour, so 0 means the
        // fill is fully clear.
        g2.setColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), regionStyle.getFillTransparency()));

        // Only polygon shapes are drawn; regions with any other shape are skipped silently.
        if (region.getShape() instanceof Polygon) {
            Polygon polygon = scalePolygon((Polygon) region.getShape());

            // A fill with zero alpha would draw nothing, so the fill call is skipped.
            if (regionStyle.getFillTransparency() > 0) {
                g2.fillPolygon(polygon);
            }

            if (regionStyle.getStrokeWidth() > 0) {
                g2.setStroke(regionStyle.getLineStroke());
                g2.setColor(regionStyle.getLineColor());
                g2.drawPolygon(polygon);
            }
        }
    }

    private Region regionAt(@Nullable Point point) {
        if (null == point) {
            return null;
        }

        return regionContaining(point, regions);
    }

    /**
     * Returns the first region in list order that contains the point, or null if none does, so the
     * order decides which region wins where regions overlap.
     */
    private static Region regionContaining(final @NotNull Point point,
                                           final @NotNull List<Region> regions
    ) {
        Region enclosedRegion = null;

        for (Region region : regions) {
            if (region.containsPoint(point)) {
                enclosedRegion = region;
                break;
            }
        }

        return enclosedRegion;
    }
}
