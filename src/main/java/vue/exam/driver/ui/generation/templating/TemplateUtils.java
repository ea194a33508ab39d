/*
 * Turns an AWT color into a six-digit lowercase hex RGB string for UI templates, dropping alpha.
 */
package vue.exam.driver.ui.generation.templating;

import java.awt.Color;

/**
 * Provides utility methods for UI templating.
 */
public class TemplateUtils {
    public static String toHexString(Color c) {
        StringBuilder sb = new StringBuilder();
        // Each channel is 0 to 255, so "%02x" always gives two digits; red 255, green 10, blue 0
        // becomes "ff0a00".
        sb.append(String.format("%02x", c.getRed()));
        sb.append(String.format("%02x", c.getGreen()));
        sb.append(String.format("%02x", c.getBlue()));
        return sb.toString();
    }
    private TemplateUtils() {
        super();
    }
}
