/*
 * Accepts a directory entry whose name equals, ignoring case, either the given name or that name
 * with its extension switched to pvm. The pvm name is derived once, in the constructor.
 */
package pearson.delivery;

import com.dorlera.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

final class MediaFilenameFilter implements FilenameFilter {
    
    //Finals (derived)
    private final String pvmFileName;
    final String name;
    
    MediaFilenameFilter(final String name) {
        this.name = name;
        this.pvmFileName = FileUtil.substituteExtension(new File(this.name), "pvm").getName();
    }

    @Override
    public final boolean accept(final File file, final String mediaFilename) {
        if (!mediaFilename.equalsIgnoreCase(this.name)
                && !mediaFilename.equalsIgnoreCase(this.pvmFileName)) {
            return false;
        }
        return true;
    }
}
