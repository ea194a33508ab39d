/*
 * Opens a reader or writer for a file, throwing FileNotFoundException when it cannot.
 */
package pearson.results;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.Writer;

public interface FileAccess {
    Writer getFileWriter(File file) throws FileNotFoundException;

    Reader getFileReader(File file) throws FileNotFoundException;
}
