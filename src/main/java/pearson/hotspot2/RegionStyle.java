/*
 * Holds an immutable set of fill and outline settings for drawing a region, with value equality
 * over all five fields. BaseSelectionStrategy uses the fill colour with fillTransparency as alpha,
 * and also uses the line colour and stroke.
 */
package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Stroke;

public class RegionStyle {

    private final Color fillColor;
    private final int fillTransparency;
    private final Color lineColor;
    private final Stroke lineStroke;
    /**
     * Kept beside lineStroke and compared in equals, but paintRegions reads only lineStroke.
     */
    private final Integer strokeWidth;


    public RegionStyle(
            final Color fillColor,
            final int fillTransparency,
            final Color lineColor,
            final Integer strokeWidth,
            final Stroke lineStroke) {
        // Only the object fields are checked; fillTransparency is stored without a range check.
        // Because of these checks, equals and hashCode can dereference every object field without
        // null tests.
        Validator.requireNonNull("fillColor", fillColor);
        Validator.requireNonNull("lineColor", lineColor);
        Validator.requireNonNull("strokeWidth", strokeWidth);
        Validator.requireNonNull("lineStroke", lineStroke);

        this.fillColor = fillColor;
        this.fillTransparency = fillTransparency;
        this.lineColor = lineColor;
        this.lineStroke = lineStroke;
        this.strokeWidth = strokeWidth;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public int getFillTransparency() {
        return fillTransparency;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public Stroke getLineStroke() {
        return lineStroke;
    }

    public Integer getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Compares exact classes, so a subclass instance never equals a plain RegionStyle, even
        // when every field matches.
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }

        RegionStyle es = (RegionStyle) o;

        if (fillTransparency != es.fillTransparency) {
            return false;
        }

        if (!fillColor.equals(es.fillColor)) {
            return false;
        }

        if (!lineColor.equals(es.lineColor)) {
            return false;
        }

        if (!lineStroke.equals(es.lineStroke)) {
            return false;
        }

        if (!strokeWidth.equals(es.strokeWidth)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares in a multiply-by-31 chain, so equal
        // styles always get the same hash.
        int result;
        result = fillColor.hashCode();
        result = 31 * result + fillTransparency;
        result = 31 * result + lineColor.hashCode();
        result = 31 * result + lineStroke.hashCode();
        result = 31 * result + strokeWidth.hashCode();

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RegionStyle");
        sb.append("{fillColor=").append(fillColor);
        sb.append(", fillTransparency=").append(fillTransparency);
        sb.append(", lineColor=").append(lineColor);
        sb.append(", lineStroke=").append(lineStroke);
        sb.append(", strokeWidth=").append(strokeWidth);
        sb.append('}');

        return sb.toString();
    }
}
