package pearson.webutil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A filter that accepts names containing '@', optionally followed by a specific domain.
 */
final class AtSignFilenameFilter implements FilenameFilter {
    /**
     * Set only by the no-argument constructor; otherwise the domain test applies.
     */
    private boolean anyDomain = false;
    private String domain;
    /**
     * Create a FilenameFilter that accepts any domain.
     */
    AtSignFilenameFilter() {
        anyDomain = true;
    }
    /**
     * Create a FilenameFilter that accept only the specified domain.
     * @param domain specific domain for filtering.
     */
    private AtSignFilenameFilter(final String domain) {
        this.domain = domain;
    }

    /**
     * Determine if the file or folder should be filtered.
     * @param file the file
     * @param name the name of the file
     * @return <tt>true</tt> if and only if the name should be
     * included in the file list;
     * <tt>false</tt> otherwise.
     */
    @Override
    public boolean accept(final File file, final String name) {
        if (anyDomain) {
            if (name.indexOf("@") != -1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (name.indexOf("@" + domain) == -1 && name.indexOf("@www." + domain) == -1) {
                return false;
            } else {
                return true;
            }
        }
    }
}
