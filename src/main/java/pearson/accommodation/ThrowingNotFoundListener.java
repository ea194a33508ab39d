package pearson.accommodation;

import java.util.List;

/**
 * Throws when a file was not found.
 */
final class ThrowingNotFoundListener
	implements NotFoundListener
{
	/**
	 *
	 * @see pearson.accommodation.NotFoundListener#notFound(java.lang.String, java.util.List)
	 */
	@Override
	public final void notFound(final String fileName, final List<String> searched)
	{
		// This is thrown unchecked, so a missing file aborts the caller. The message lists every
		// location that was searched.
		throw new RuntimeException(
				new StringBuilder("File not found: ")
					.append(fileName)
					.append(". Searched: ")
					.append(searched)
					.toString());
	}
}
