package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Finds the file name for a DLL given the base name and version components of the desired
 * DLL.
 * <p>
 * The name may carry the major, minor and increment fields separated by dots, so that DLLs
 * with the same base name but differing versions can be told apart.
 * 
 */
final class LibraryFinder {

    private static final Logger log = Logger.getLogger(LibraryFinder.class);

    private static final Comparator<File> nameLengthComparator = new NameLengthComparator();

    private final File[] libraryDirs;

    private final String namePattern;

    /**
     * Constructs an object to search for .dll files with the given base name. A matching file
     * name consists of the base name, optionally followed by {@code -<major>.<minor>.<increment>},
     * {@code -<major>.<minor>} or {@code -<major>}, and then {@code .dll}.
     * 
     * @param baseName The unique name to match.
     * @param major The major version number.
     * @param minor The minor version number.
     * @param increment The increment version number.
     * @throws IllegalArgumentException if the baseName is null or empty, or if any given
     * value is less than zero.
     */
    public LibraryFinder(final String baseName, final int major, final int minor, final int increment) {
        // Both null and empty names are rejected, since either would give a pattern matching
        // unrelated DLLs.
        if (baseName == null) {
            throw new IllegalArgumentException("Null: baseName");
        }
        if (baseName.isEmpty()) {
            throw new IllegalArgumentException("Empty: baseName");
        }
        if (major < 0) {
            throw new IllegalArgumentException("Negative: major");
        }
        if (minor < 0) {
            throw new IllegalArgumentException("Negative: minor");
        }
        if (increment < 0) {
            throw new IllegalArgumentException("Negative: increment");
        }

        // Read once at construction; later changes to java.library.path are not seen.
        this.libraryDirs = libraryDirectories();
        // For "ScannerVUE", 1, 0, 6 this matches ScannerVUE.dll, ScannerVUE-1.dll,
        // ScannerVUE-1.0.dll and ScannerVUE-1.0.6.dll, but not another version such as
        // ScannerVUE-1.1.dll.
        this.namePattern = String.format(
                "%s(?:(-%d\\.%d\\.%d)|(-%d\\.%d)|(-%d))?\\.dll",
                baseName, major, minor, increment, major, minor, major
        );
    }

    /**
     * Splits up {@code java.library.path}; entries that are not directories are left null.
     */
    private static File[] libraryDirectories() {
        // Entries are split on ';', the Windows path separator.
        final String[] paths = System.getProperty("java.library.path").split(";");

        final File[] libraryDirs = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            final File dir = new File(paths[i]);
            if (dir.isDirectory()) {
                // Non-directory entries stay null, so find must skip nulls.
                libraryDirs[i] = dir;
            }
        }

        return libraryDirs;
    }

    /**
     * Searches the library directories for DLLs that match the constructor arguments and
     * returns the longest matching name without its {@code .dll} extension, or null if
     * nothing matches.
     */
    public final String find() {
        final List<File> matchingFiles = new ArrayList<File>();

        for (final File dir : libraryDirs) {
            if (dir == null) {
                continue;
            }

            final File[] files = dir.listFiles(new RegexFileFilter(namePattern));
            // listFiles returns null on an I/O error; such a directory is skipped.
            if (files != null) {
                matchingFiles.addAll(Arrays.asList(files));
            }
        }

        // Longest name first, so the most specific version wins, e.g. ScannerVUE-1.0.6 over
        // ScannerVUE.
        Collections.sort(matchingFiles, nameLengthComparator);

        if (matchingFiles.isEmpty()) {
            return null;
        }

        // The returned name is the form System.loadLibrary expects, without the extension.
        return matchingFiles.get(0).getName().replaceAll("\\.dll$", "");
    }
}
