package pearson.accommodation;

import java.util.List;

/**
 * Ignores files that were not found.
 */
final class NoOpNotFoundListener
	implements NotFoundListener
{
	/**
	 * This class does nothing in response to the event.
	 * @param fileName The name of the file that was not found.
	 * @param locations The locations that were searched.
	 */
	@Override
	public final void notFound(final String fileName, final List<String> locations)
	{
	}
}
