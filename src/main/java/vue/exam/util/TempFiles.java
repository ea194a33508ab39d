package vue.exam.util;

import java.io.File;

import org.apache.log4j.Logger;

public final class TempFiles
{
	private static final Logger log = Logger.getLogger(TempFiles.class);

	private TempFiles()
	{
	}

	/**
	 * Creates a File whose path is the material path appended to the Temporary
	 * Directory.
	 */
	public static File createMaterialTempFile(final String contentPath)
	{
		return TempFileUtil.createTempFile(contentPath);
	}

	/**
	 * Resolves the local path against the given file, not the shared temp directory.
	 */
	public static File createResponseTempFile(final File tempFile, final String localPath)
	{
		return TempFileUtil.createTempFile(tempFile, localPath);
	}
}
