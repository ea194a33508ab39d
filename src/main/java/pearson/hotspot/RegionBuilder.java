/*
 * Static helper that turns region content nodes into Region objects, one per node, in input order.
 * Each node must be a bounded-region type, and its name becomes the label while its points
 * attribute becomes the polygon.
 */
package pearson.hotspot;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class RegionBuilder
{
	private RegionBuilder()
	{
	}

	public static List<Region> build(ContentNode[] regionNodes)
	{
		Validator.requireNonNull("regionNodes", (Object)regionNodes);

		List<Region> regions = new ArrayList<>(regionNodes.length);
		for (ContentNode regionNode : regionNodes)
		{
			regions.add(build(regionNode));
		}
		return regions;
	}

	public static Region build(ContentNode regionNode)
	{
		Validator.requireNonNull("regionNode", regionNode);
		Validator.requireEquals("regionNode", NodeType.HOT_SPOT_BOUNDED_REGION, regionNode.getType());

		// Region's constructor rejects an empty label or missing points, so a bad node fails here.
		String label = regionNode.getName();
		Point[] points = (Point[])regionNode.getAttribute(AttributeKey.HOT_SPOT_POINTS);
		return new Region(label, points);
	}
}
