/*
 * Implements Installation by holding eight directories that are fixed at construction. The
 * constructor checks the arguments in parameter order: application, local application, media,
 * local media, result, event, system and temp. It throws IllegalArgumentException naming the first
 * one that is null or does not exist. Fields are set only once every check has passed. The getters
 * return the stored File objects unchanged.
 */
package pearson.delivery;

import java.io.File;

import vue.exam.core.script.api.Installation;

public class InstallationDirectories implements Installation {

	private final File applicationDirectory;

	private final File localApplicationDirectory;

	private final File mediaDirectory;

	private final File localMediaDirectory;

	private final File eventDirectory;

	private final File resultDirectory;

	private final File systemDirectory;

	private final File tempDirectory;

	/**
	 * resultDirectory comes before eventDirectory here, unlike the field order. Swapping those two
	 * at a call site still compiles and silently exchanges the paths.
	 */
	public InstallationDirectories(File applicationDirectory,
			File localApplicationDirectory, File mediaDirectory,
			File localMediaDirectory, File resultDirectory,
			File eventDirectory, File systemDirectory, File tempDirectory) {

		// Each argument is tested for null before exists() is called, so a missing argument is
		// reported by name instead of surfacing as a NullPointerException.
		if (applicationDirectory == null) {
			throw new IllegalArgumentException("Null: applicationDirectory");
		}

		// exists() is also true for a regular file, so a path naming a file rather than a
		// directory passes this check.
		if (!applicationDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ applicationDirectory);
		}

		if (localApplicationDirectory == null) {
			throw new IllegalArgumentException(
					"Null: localApplicationDirectory");
		}

		if (!localApplicationDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ localApplicationDirectory);
		}

		if (mediaDirectory == null) {
			throw new IllegalArgumentException("Null: mediaDirectory");
		}

		if (!mediaDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ mediaDirectory);
		}

		if (localMediaDirectory == null) {
			throw new IllegalArgumentException("Null: localMediaDirectory");
		}

		if (!localMediaDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ localMediaDirectory);
		}

		if (resultDirectory == null) {
			throw new IllegalArgumentException("Null: resultDirectory");
		}

		if (!resultDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ resultDirectory);
		}

		if (eventDirectory == null) {
			throw new IllegalArgumentException("Null: eventDirectory");
		}

		if (!eventDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ eventDirectory);
		}

		if (systemDirectory == null) {
			throw new IllegalArgumentException("Null: systemDirectory");
		}

		if (!systemDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ systemDirectory);
		}

		if (tempDirectory == null) {
			throw new IllegalArgumentException("Null: tempDirectory");
		}

		if (!tempDirectory.exists()) {
			throw new IllegalArgumentException("Does Not Exist: "
					+ tempDirectory);
		}

		// Assignment happens only after all sixteen checks, so an argument that fails produces no
		// object. The paths are stored as given, without being made absolute.
		this.applicationDirectory = applicationDirectory;
		this.localApplicationDirectory = localApplicationDirectory;
		this.mediaDirectory = mediaDirectory;
		this.localMediaDirectory = localMediaDirectory;
		this.resultDirectory = resultDirectory;
		this.eventDirectory = eventDirectory;
		this.systemDirectory = systemDirectory;
		this.tempDirectory = tempDirectory;
	}

	/**
	 * Each getter returns the File exactly as passed in, which may be relative. Existence was
	 * checked only at construction and may no longer hold.
	 */
	@Override
	public File getApplicationDirectory() {
		return this.applicationDirectory;
	}

	@Override
	public File getEventDirectory() {
		return this.eventDirectory;
	}

	@Override
	public File getLocalApplicationDirectory() {
		return this.localApplicationDirectory;
	}

	@Override
	public File getLocalMediaDirectory() {
		return this.localMediaDirectory;
	}

	@Override
	public File getMediaDirectory() {
		return this.mediaDirectory;
	}

	@Override
	public File getResultDirectory() {
		return this.resultDirectory;
	}

	@Override
	public File getSystemDirectory() {
		return this.systemDirectory;
	}

	@Override
	public File getTempDirectory() {
		return this.tempDirectory;
	}
}
