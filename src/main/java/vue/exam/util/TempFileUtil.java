package vue.exam.util;

import com.dorlera.util.FileUtil;

import java.io.File;

import org.apache.log4j.Logger;

public final class TempFileUtil
{
	private static final Logger log = Logger.getLogger(TempFileUtil.class);

	private static File tempDirectory = null;

	private TempFileUtil()
	{
	}

	/**
	 * Initialises lazily on first use; no synchronisation, so concurrent first calls may both run
	 * the initialisation.
	 */
	public static File getTempFileDirectory()
	{
		if (TempFileUtil.tempDirectory == null)
		{
			initTempFileDirectory();
		}
		return TempFileUtil.tempDirectory;
	}

	/**
	 * If the system temp path does not exist, the cached directory stays null and relative temp
	 * files resolve against the working directory.
	 */
	public static void initTempFileDirectory()
	{
		final String tempDir = System.getProperty("java.io.tmpdir");
		final File f = new File(tempDir);
		if (f.exists())
		{
			TempFileUtil.tempDirectory = new File(f, "PearsonVueTemp");
			// mkdirs returns false both when the directory already exists and when creation fails,
			// so the debug message covers both cases.
			final boolean newTempDir = TempFileUtil.tempDirectory.mkdirs();
			if (newTempDir)
			{
				log.info("new PearsonVueTemp directory is created");
			}
			else
			{
				log.debug("PearsonVueTemp directory already exists");
			}
		}
	}

	/**
	 * The material path may contain subdirectories; they are created under the temp directory so
	 * the returned file can be written directly.
	 */
	public static File createTempFile(final String materialPath)
	{
		final File file = new File(getTempFileDirectory(), materialPath);
		FileUtil.ensureDirectoryExists(file.getParentFile());

		// File(s) created with this method are
		// removed when the virtual machine terminates.
		file.deleteOnExit();

		return file;
	}

	/**
	 * Unlike the other overloads, the file is placed under the caller's parent rather than the
	 * shared temp directory.
	 */
	public static File createTempFile(final File parent, final String subdirectory)
	{
		final File file = new File(parent, subdirectory);
		FileUtil.ensureDirectoryExists(file.getParentFile());

		// File(s) created with this method are
		// removed when the virtual machine terminates.
		file.deleteOnExit();

		return file;
	}

	/**
	 * Create a new empty file in the temporary-file directory returned by
	 * {@link #getTempFileDirectory()}, using the given prefix and suffix to
	 * generate its name.
	 * 
	 * <p> The {@link java.io.File#deleteOnExit} method is used to request that
	 * files created by this method should be deleted when the virtual machine
	 * terminates.
	 * 
	 * @param prefix The prefix string to be used in generating the file's name;
	 *        must be at least three characters long
	 * 
	 * @param suffix The suffix string to be used in generating the file's name;
	 *        may be <code>null</code>, in which case the suffix
	 *        <tt>".tmp"</tt> will be used
	 * 
	 * @return An abstract pathname denoting a newly-created empty file, or
	 *         <code>null</code> if the file could not be created
	 */
	public static File createTempFile(final String prefix, final String suffix)
	{
		File tempFile = null;
		try
		{
			tempFile = File.createTempFile(prefix, suffix, getTempFileDirectory());
			// Normally redundant because createTempFile needs the directory to exist, but harmless
			// if it was removed meanwhile.
			FileUtil.ensureDirectoryExists(tempFile.getParentFile());
			tempFile.deleteOnExit();
		}
		catch (final Exception e)
		{
			log.error("Exception creating temp file " + prefix + suffix + " - " + e.getMessage());
			return null;
		}

		return tempFile;
	}

	public static void cleanUp()
	{
		// Requests collection so unreachable streams release their handles before deletion; this
		// is only a hint to the VM.
		System.gc();

		// listFiles returns null if the directory is missing or unreadable, which would throw
		// here.
		for (final File file : getTempFileDirectory().listFiles())
		{
			boolean deleted;
			if (file.isDirectory())
			{
				deleted = deleteRecursively(file);
			}
			else
			{
				deleted = file.delete();
			}
			// Failures are logged and skipped so one locked file does not stop the rest of the
			// cleanup.
			if (!deleted)
			{
				log.info("Not able to delete " + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Delete files recursively.
	 * 
	 * @param directory File
	 * @return whether the directory itself was deleted
	 */
	private static boolean deleteRecursively(final File directory)
	{
		for (final File file : directory.listFiles())
		{
			if (file.isDirectory())
			{
				if (!deleteRecursively(file))
				{
					log.info("Not able to delete " + file.getAbsolutePath());
				}
			}
			else
			{
				if (!file.delete())
				{
					log.info("Not able to delete " + file.getAbsolutePath());
				}
			}
		}

		// Fails if any child could not be deleted, since only empty directories can be removed.
		return directory.delete();
	}
}
