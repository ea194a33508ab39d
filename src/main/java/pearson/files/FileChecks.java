package pearson.files;

import java.io.File;
import java.io.IOException;

/**
 * Checks on the files and folders chosen for encryption.
 */
public final class FileChecks {

    private FileChecks() {
    }

    /**
     * @return whether the file is an existing directory.
     */
    public static boolean isDirectory(final File file) {
        return file != null && file.isDirectory();
    }

    /**
     * Tells whether two directories share files, that is, whether one is the other or lies inside
     * it, so that their files would be encrypted twice. This holds whether the output keeps the
     * folder structure or is flattened.
     *
     * @param first a directory.
     * @param second another directory.
     * @param flattened whether the output is flattened into one folder.
     * @return whether the directories overlap.
     */
    public static boolean overlaps(final File first, final File second, final boolean flattened) {
        final String a = canonicalPath(first) + File.separator;
        final String b = canonicalPath(second) + File.separator;
        return a.startsWith(b) || b.startsWith(a);
    }

    private static String canonicalPath(final File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
