/*
 * Parses a comma-separated version string into a SemanticVersion. It reads the first three parts
 * as major, minor and point numbers, and rejects any string it cannot read with an
 * IllegalArgumentException.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.dorlera.exam.core.util.SemanticVersion;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

public final class FlashVersion
{
  private static final String ERR_MSG = "Version string was not in the x,x,x format. Found: ";

  private FlashVersion() {}

  public static SemanticVersion make(String asText)
  {
    Validator.requireNonNull("asText", (Object) asText);

    // The limit of 4 keeps any text after the third comma in the fourth part, which is ignored.
    // For example, "9,0,115,0" gives major 9, minor 0 and point 115.
    String[] versionParts = asText.split(",", 4);

    if (versionParts.length < 3) {
      throw new IllegalArgumentException("Version string was not in the x,x,x format. Found: " + asText);
    }

    for (int i = 0; i < 3; i++) {
      // Empty parts such as those in "9,,115" are rejected here before any parsing is attempted.
      if ((versionParts[i] == null) || (versionParts[i].length() == 0)) {
        throw new IllegalArgumentException("Version string was not in the x,x,x format. Found: " + asText);
      }
    }

    try
    {
      int versionMajor = extractInteger(versionParts[0]);
      int versionMinor = extractInteger(versionParts[1]);
      int versionPoint = extractInteger(versionParts[2]);

      return new SemanticVersion(versionMajor, versionMinor, versionPoint);
    }
    catch (NumberFormatException nfe) {
    }
    // This is reached only when extractInteger throws, because a successful parse has already
    // returned.
    throw new IllegalArgumentException("Version string was not in the x,x,x format. Found: " + asText);
  }

  private static int extractInteger(String asText)
  {
    // Integer.parseInt throws NumberFormatException on text it cannot parse, and make turns that
    // exception into the format error.
    String numericText = StringUtils2.extractDigits(asText);
    return Integer.parseInt(numericText);
  }
}
