package vue.exam.core.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A filter to select only Executables
 */
public class ExecutableFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // A case-insensitive match on "exe"; with the literal first, a null extension gives false.
        return "exe".equalsIgnoreCase(FileUtil2.getExtension(file));
    }

}
