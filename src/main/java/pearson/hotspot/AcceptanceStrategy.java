package pearson.hotspot;

import org.jetbrains.annotations.NotNull;

import pearson.input.PointsInput;

public interface AcceptanceStrategy
{
	/**
	 * Determine if the given user input is valid.
	 * 
	 * @return true if accepted
	 */
	public boolean acceptResponse(@NotNull PointsInput input);
}
