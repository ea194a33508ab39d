/*
 * Abstraction for loading mask entries from a file, writing exposed-content files and checking
 * whether a file is a mask.
 */
package pearson.mask;

import java.io.File;
import java.util.Map;

public interface MaskSerializer {

  Iterable<ContentMaskEntry> readEntries(File file);

  void writeExposedContentFile(File file, Map<String, String> exposedList , Map<String, Integer> sourceToVersion);
  
  boolean isValidMaskFile(final File maskFile);

}
