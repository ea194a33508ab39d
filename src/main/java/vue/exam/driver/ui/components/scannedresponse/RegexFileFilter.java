/*
 * Accepts a file only when its bare name, not its full path, matches the regular expression;
 * String.matches requires the whole name to match.
 */
package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter implementation that uses regex for matching filter file.
 */
final class RegexFileFilter implements FileFilter {
    private final String pattern;

    /**
     * Null and empty patterns are rejected here; an invalid pattern fails only later, when accept
     * first compiles it.
     */
    RegexFileFilter(String regex) {
        if (regex == null) {
            throw new IllegalArgumentException("Null: regex");
        }
        if (regex.isEmpty()) {
            throw new IllegalArgumentException("Empty: regex");
        }
        pattern = regex;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.getName().matches(pattern);
    }
}
