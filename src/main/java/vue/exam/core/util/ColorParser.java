package vue.exam.core.util;

import com.dorlera.util.StringUtils2;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Parses color information from strings.
 */
public final class ColorParser {

    // map storing the color names
    private static final Map<String, Color> namedColors = new HashMap<>(18);

    static {
        // fill the color hashmap
        namedColors.put("BLACK", Color.BLACK);
        namedColors.put("WHITE", Color.WHITE);
        namedColors.put("RED", Color.RED);
        namedColors.put("CYAN", Color.CYAN);
        namedColors.put("BLUE", Color.BLUE);
        namedColors.put("MAGENTA", Color.MAGENTA);
        namedColors.put("YELLOW", Color.YELLOW);
        namedColors.put("GREEN", Color.GREEN);
        // These colours have no java.awt.Color constant and get explicit RGB values. Keys are
        // upper case because getColor upper-cases the input before the lookup.
        namedColors.put("BROWN", new Color(0xA5, 0x2A, 0x2A));
        namedColors.put("DARK_GRAY", Color.DARK_GRAY);
        namedColors.put("LIGHT_GRAY", Color.LIGHT_GRAY);
        namedColors.put("LIGHT_BLUE", new Color(0xAD, 0xD8, 0xE6));
        namedColors.put("LIGHT_GREEN", new Color(0xAD, 0xFF, 0x2F));
        namedColors.put("LIGHT_CYAN", new Color(0x00, 0xEE, 0xEE));
        namedColors.put("LIGHT_RED", new Color(0xFF, 0x45, 0x00));
        namedColors.put("LIGHT_MAGENTA", new Color(0xEE, 0x00, 0xEE));
        namedColors.put("PURPLE", new Color(0x80, 0x00, 0x80));
    }

    private ColorParser() {
        // private constructor prevents instantiation
    }

    // java regex, matches hexadecimal values of length 3 or 6, preceded optionally by the character '#' or '0x'

    private static final Pattern hexPattern = Pattern
            .compile("(?:[#]|(?:0x))?(?:(?:\\d|[a-fA-F]){3}|(?:\\d|[a-fA-F]){6})");

    /**
     * This method attempts to parse out color information from the provided {@link String}.
     *
     * @param value The {@link String} to parse out color information from.
     *
     * @return The color information described in {@code value}.
     *
     * @throws IllegalArgumentException thrown when color information cannot be parsed from {@code value}
     */
    public static Color getColor(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Null: value");
        }
        if (value.length() == 0) {
            throw new IllegalArgumentException("Zero Length: value");
        }
        Color color = null;
        // Color in Hex Form
        if (value.toLowerCase(Locale.US).startsWith("0x") || value.toLowerCase(Locale.US).startsWith("#")) {
            // Color.decode reads the digits as one integer, so "#FFF" gives 0x000FFF, a blue, not
            // white. A prefixed value it cannot parse becomes an IllegalArgumentException.
            try {
                color = Color.decode(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid color value: " + value, e);
            }
        }
        // Color in Java RGB form
        else if (hexPattern.matcher(value).matches()) {
            value = StringUtils2.removeChars(value, "#");
            if (value.length() == 3) {
                value = "" + value.charAt(0) + value.charAt(0) + value.charAt(1) + value.charAt(1)
                        + value.charAt(2) + value.charAt(2);
            }
            // This branch is reached only by bare three- or six-digit hex, since prefixed values
            // took the branch above. "FF0000" gives an opaque red. A three-letter name made only
            // of hex letters is parsed here and never looked up by name.
            color = new Color(Integer.parseInt(value, 16));
        }
        // Color Name or Invalid
        else {
            // Names match in any case, because the input is upper-cased with Locale.US.
            // "light_blue" finds LIGHT_BLUE.
            if (!namedColors.containsKey(value.toUpperCase(Locale.US))) {
                throw new IllegalArgumentException("Invalid color value: " + value);
            }
            color = namedColors.get(value.toUpperCase(Locale.US));
        }
        return color;
    }
}
