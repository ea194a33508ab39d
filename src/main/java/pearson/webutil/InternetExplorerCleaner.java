package pearson.webutil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Removes what Internet Explorer kept of a web delivery: the cookies set since a given time, the
 * temporary internet files and the URL history. A folder that the registry does not name, or that
 * does not exist, is skipped.
 */
public final class InternetExplorerCleaner {

    /**
     * Deletes the cookie files changed at or after the given time.
     *
     * @param since the time from which cookies are deleted.
     * @throws IOException if a cookie file cannot be deleted.
     */
    public void deleteRecentCookies(final Date since) throws IOException {
        final File folder = folder(InternetExplorerRegistry.getCookieFolderPath());
        if (folder == null) {
            return;
        }
        // Only names the filter accepts are candidates; listFiles returns null on an I/O error,
        // which counts as no cookies.
        final File[] cookies = folder.listFiles(new AtSignFilenameFilter());
        if (cookies != null) {
            for (final File cookie : cookies) {
                // Inclusive: a cookie changed exactly at since is deleted.
                if (cookie.lastModified() >= since.getTime()) {
                    delete(cookie);
                }
            }
        }
    }

    /**
     * Deletes the contents of the temporary internet files folder.
     *
     * @throws IOException if a file cannot be deleted.
     */
    public void deleteTemporaryFiles() throws IOException {
        deleteContents(folder(InternetExplorerRegistry.getIETemporaryFilesFolderPath()));
    }

    /**
     * Deletes the contents of the URL history folder.
     *
     * @throws IOException if a file cannot be deleted.
     */
    public void deleteURLHistory() throws IOException {
        deleteContents(folder(InternetExplorerRegistry.getIEURLHistoryFolderPath()));
    }

    /**
     * @return the folder at the given path, or null if there is none.
     */
    private static File folder(final String path) {
        // A path that is absent or not a directory gives null, which every caller treats as
        // nothing to delete.
        if (path == null) {
            return null;
        }
        final File folder = new File(path);
        return folder.isDirectory() ? folder : null;
    }

    private static void deleteContents(final File folder) throws IOException {
        if (folder == null) {
            return;
        }
        final File[] files = folder.listFiles();
        if (files != null) {
            for (final File file : files) {
                // A subfolder is emptied first, because File.delete fails on a directory that
                // still has contents.
                deleteContents(file.isDirectory() ? file : null);
                delete(file);
            }
        }
    }

    private static void delete(final File file) throws IOException {
        // A file already gone is not an error; the first failure stops the run and earlier
        // deletions stay done.
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file.getAbsolutePath());
        }
    }
}
