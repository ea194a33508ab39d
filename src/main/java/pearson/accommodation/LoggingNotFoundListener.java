package pearson.accommodation;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Logs a warning when a file was not found.
 */
final class LoggingNotFoundListener
	implements NotFoundListener
{
	/**
	 * The logger.
	 */
	private static final Logger logger = Logger.getLogger(LoggingNotFoundListener.class);

	/**
	 * Notifies the listener that a file was not found.
	 * @param fileName The name of the file that was not found.
	 * @param locations The locations that were searched.
	 */
	@Override
	public final void notFound(final String fileName, final List<String> locations)
	{
		// This only logs a warning. The caller continues as if the missing file had been handled.
		LoggingNotFoundListener.logger
			.warn(
				new StringBuilder("File not found: ")
					.append(fileName)
					.append(". Searched: ")
					.append(locations)
					.toString());
	}
}
