package com.dorlera.util;

import java.io.File;

/**
 * Selects the files that a {@link FileList} collects and the directories that it
 * descends into.
 */
public interface FileSelector {

	/**
	 * @return true if {@code file} is to be collected
	 */
	boolean accept(File file);

	/**
	 * @return true if the files under {@code directory} are to be examined
	 */
	boolean descend(File directory);
}
