package pearson.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import vue.exam.core.util.FileUtil2;

/**
 * 
 * Manages temporary folders created by a single caller.
 *
 */
public final class TempSubdirManager {

    /**
     * Temporary folders that have been created and not deleted
     */
    private Set<File> subdirs = new HashSet<File>();

    /**
     * Class scope logger
     */
    private static final Logger logger = Logger.getLogger(TempSubdirManager.class);

    /**
     * 
     * Creates a temporary folder within a given folder, and returns it. Only
     * one temporary folder will be created per call to this method. Note that
     * the method may return the same folder multiple times. The method adds the
     * folder object to the collection of existing temporary folders only if it
     * isn't tracked yet and exists after the attempt to create it.
     * 
     * @param targetDir
     *            Folder within which to create the temporary folder.
     * 
     * @return the new temporary folder.
     */
    public final File createTempSubdir(File targetDir) {
	// The folder name is fixed, so every call with the same target yields an equal File and a
	// single tracked entry.
	File tempSubdir = new File(targetDir, "ExamSpreadsheets");
	if (!subdirs.contains(tempSubdir)) {
	    tempSubdir.mkdirs();
	    // mkdirs returns false when the folder already exists, so existence is checked instead of
	    // its result.
	    if (tempSubdir.exists()) {
		subdirs.add(tempSubdir);
	    }
	}
	return tempSubdir;
    }

    /**
     * 
     * Deletes a given tracked temporary folder and all its contents, and stops
     * tracking it. Folders that aren't tracked are left untouched; deletion
     * failures are ignored.
     * 
     * @param file
     *            Folder to delete.
     * 
     * @return true if the folder was successfully deleted false otherwise.
     */
    public final boolean cleanUpTempSubdir(File file) {
	boolean cleanedUp = false;
	if (subdirs.contains(file)) {
	    try {
		if (file != null && file.exists()) {
		    FileUtil2.delete(file);
		    cleanedUp = true;
		}
	    } catch (IOException e) {
	    }
	    // Tracking stops even when deletion threw, so a failed folder is not retried.
	    subdirs.remove(file);
	}
	return cleanedUp;
    }

    /**
     * 
     * Deletes all temporary folders created up to this point and their
     * contents. If one of the folders can't be deleted, then the method
     * proceeds to attempting to delete the other temporary files.
     * 
     * @return true if at least one folder was deleted false otherwise.
     */
    public final boolean cleanUpAllTempSubdirs() {
	boolean cleanedUpAll = false;
	// The set is never cleared here, so deleted folders stay tracked and are skipped later only
	// because they no longer exist.
	for (File subdir : subdirs) {
	    try {
		if (subdir != null && subdir.exists()) {
		    FileUtil2.delete(subdir);
		    // True once any folder is deleted, not only when all are.
		    cleanedUpAll = true;
		}
	    } catch (IOException e) {
	    }

	}
	return cleanedUpAll;
    }
}
