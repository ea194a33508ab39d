/*
 * File filter that accepts only regular files, so directory listings built with it leave out
 * subdirectories.
 */
package pearson.simulation2;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {

    final SimulationConfig config;

    FileOnlyFilter(SimulationConfig config) {
        this.config = config;
    }

    @Override
    public final boolean accept(final File pathname) {
        return pathname.isFile();
    }
}
