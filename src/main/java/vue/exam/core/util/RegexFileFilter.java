/*
 * Accepts a file when the given Perl5Util matches the pattern against the file's name alone, not
 * its directory path.
 */
package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;

import org.apache.oro.text.perl.Perl5Util;

final class RegexFileFilter implements FileFilter {

    final Perl5Util perl;
    final String pattern;

    RegexFileFilter(Perl5Util perl, final String pattern) {
        this.perl = perl;
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File pathname) {
        return perl.match(pattern, pathname.getName());
    }
}
