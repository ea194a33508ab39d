/*
 * Static helpers for browser event data: a bitmask test and a joiner that turns variant arrays
 * into readable text.
 */
package pearson.browser;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Variant;

public final class BrowserUtil {

  /**
   * True when the two values share any set bit: 3 and 2 give true, while 3 and 4 give false.
   */
  public static boolean hasFlag(short mask, short value) {

    return (mask & value) != 0;
  }

  /**
   * Null or empty input gives an empty string, and a single entry is returned as is. Entries whose
   * read fails become empty, so a, failed, c gives "a; ; c".
   */
  public static String joinVariants(Variant[] variants) {

    if (variants == null || (variants.length == 0)) {
      return "";

    } else {
      final String[] values = new String[variants.length];

      for (int i = 0; i < variants.length; ++i) {
        String s = null;

        try {
          s = variants[i].getString();
        } catch (ComJniException ex) {
        }

        values[i] = (s == null ? "" : s);
      }

      if (variants.length == 1) {
        return values[0];

      } else {
        final String sep = "; ";
        final StringBuilder sb = new StringBuilder();

        for (String value : values) {
          sb.append(value).append(sep);
        }

        // Strips the separator appended after the last value.
        sb.replace(sb.lastIndexOf(sep), sb.length(), "");
        return sb.toString();
      }
    }
  }
}
