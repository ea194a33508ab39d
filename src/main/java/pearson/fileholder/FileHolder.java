/*
 * A ProjectSource that also exposes the File it is backed by.
 */
package pearson.fileholder;

import java.io.File;

import pearson.item.ProjectSource;

public interface FileHolder extends ProjectSource
{
    File getFile();
}
