package pearson.results;

import java.io.File;

import pearson.xmd.ResultFile;

/**
 * Interface for reading result engine results.
 */
public interface ResultReader
{
	/**
	 * Reads the result file and returns the resulting {@link ResultFile} object.
	 * 
	 * @param file the result file.
	 * @return the resulting {@link pearson.xmd.ResultFile}
	 */
    ResultFile read(File file);
}
