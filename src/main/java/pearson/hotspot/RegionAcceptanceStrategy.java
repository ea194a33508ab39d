/*
 * Accepts a points input only when every point lies inside at least one polygon-bounded region of
 * the response model. The undefined region is skipped because it would contain every point. The
 * first point outside all regions ends the scan with false. An input with no points is accepted.
 */
package pearson.hotspot;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pearson.input.PointsInput;
import pearson.response.HotspotResponse;

public class RegionAcceptanceStrategy implements AcceptanceStrategy
{
	private final HotspotResponse model;

	public RegionAcceptanceStrategy(HotspotResponse model)
	{
		this.model = model;
	}

	@Override
	public boolean acceptResponse(@NotNull PointsInput input)
	{
		Validator.requireNonNull("input", input);
		Validator.requireNonNull("input", input);

		List<Region> regions = model.getRegions();
		boolean isValid = true; // assume all points are valid
		ptloop: for (Point point : input.getValue())
		{
			boolean inside = false;
			for (Region region : regions)
			{
				if (region.isUndefinedRegion())
				{
					// only regions bounded by a polygon count
					continue;
				}
				if (region.containsPoint(point))
				{
					inside = true;
					break;
				}
			}

			if (!inside)
			{
				isValid = false;
				break ptloop;
			}
		}
		return isValid;
	}
}
