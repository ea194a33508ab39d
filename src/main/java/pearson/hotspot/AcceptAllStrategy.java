package pearson.hotspot;

import org.jetbrains.annotations.NotNull;

import pearson.input.PointsInput;

/**
 * AcceptAllStrategy is a simple implementation of AcceptanceStrategy that accepts all input.
 */
public class AcceptAllStrategy implements AcceptanceStrategy
{
	public boolean acceptResponse(@NotNull PointsInput input)
	{
		return true; // always accept all points of input
	}

}
