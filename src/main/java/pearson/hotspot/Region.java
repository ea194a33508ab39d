package pearson.hotspot;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class Region
{
	private final String label;

	private final Polygon polygon;

	/**
	 * Constructs a region that has a label and is bound by a polygon
	 * 
	 * @param label the region's label
	 * @param points the points of the polygon
	 */
	public Region(String label, Point[] points)
	{
		Validator.requireNotEmpty("label", label);
		Validator.requireNonNull("points", (Object)points);

		this.label = label;
		this.polygon = new Polygon();
		for (Point point : points)
		{
			polygon.addPoint(point.x, point.y);
		}
	}

	/**
	 * Constructs a region with a label - typically known as the 'undefined region'
	 */
	public Region(String label)
	{
		Validator.requireNonNull("label", (Object)label);
		this.label = label;
		this.polygon = null;
	}

	public boolean containsPoint(Point2D point)
	{
		Validator.requireNonNull("point", point);
		// The undefined region has no polygon, so it contains every point
		if (isUndefinedRegion() || polygon.contains(point))
		{
			return true;
		}
		return false;
	}

	public String getLabel()
	{
		return label;
	}

	public Shape getShape()
	{
		return polygon;
	}

	public boolean isUndefinedRegion()
	{
		return polygon == null;
	}
}
