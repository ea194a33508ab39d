package pearson.accommodation;

import java.util.List;

/**
 * Receives notifications about files that were not found.
 */
interface NotFoundListener
{
	/**
	 * Notifies the listener that the file was not found.
	 * @param fileName The name of the file that was not found.
	 * @param searched The list of locations that was searched.
	 */
	void notFound(String fileName, List<String> searched);
}
