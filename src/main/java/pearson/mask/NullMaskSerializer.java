/*
 * No-op serializer that ignores its arguments: reading yields an empty list, writing does nothing
 * and every file is reported as not a valid mask.
 */
package pearson.mask;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class NullMaskSerializer implements MaskSerializer {

  @Override
  public Iterable<ContentMaskEntry> readEntries(File maskFile) {
    return Collections.emptyList();
  }

  @Override
  public void writeExposedContentFile(File exposedFile, Map<String, String> exposedList,
      Map<String, Integer> sourceToVersion) {
    return;
  }

  @Override
  public boolean isValidMaskFile(File maskFile) {
    return false;
  }

}
