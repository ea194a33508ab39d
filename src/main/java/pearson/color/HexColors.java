package pearson.color;

import java.awt.Color;
import java.util.Locale;

/**
 * Utility class for working with colors and hexidecimal format.
 */
public final class HexColors {
  
  /**
   * Appends to the specified StringBuilder the two-digit upper case hexidecimal String
   * representation of the specified int value.
   */
  public static void appendHex(StringBuilder builder, int value) {
    if (builder == null) {
      throw new RuntimeException("builder cannot be null.");
    }
    // Pads single-digit values to two digits, so 10 gives "0A" and 255 gives "FF". Negative values
    // are also padded but give eight digits.
    if (value < 16) {
      builder.append('0');
    }
    builder.append(Integer.toHexString(value).toUpperCase());
  }

  /**
   * Returns a String representation of the specified color in the format commonly expected in browsers:
   * #00ff00
   */
  public static String toHex(Color color) {
    StringBuilder builder = new StringBuilder(20);
    builder.append('#');
    appendHex(builder, color.getRed());
    appendHex(builder, color.getGreen());
    appendHex(builder, color.getBlue());
    // Lowercasing with a fixed locale keeps the output stable in any locale. Pure green gives
    // "#00ff00".
    return builder.toString().toLowerCase(Locale.US);
  }
}
