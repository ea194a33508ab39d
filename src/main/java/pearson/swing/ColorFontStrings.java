package pearson.swing;

import java.awt.Color;
import java.awt.Font;

/**
 * Converts to a standard string representation for a Color or Font.
 * 
 */
public class ColorFontStrings {
	/**
	 * Private constructor for Helper class.
	 */
	private ColorFontStrings() {
	}

	/**
	 * Helper method that creates a string representation from a {@link Color} object.
	 * 
	 * @param c
	 *            The color object to convert.
	 * @return String representation of that object.
	 */
	public static String colorToString(Color c) {
		// construct hex notation for color value
		int colorInt = c.getRGB() & 0x0FFFFFF; // mask out alpha value
		// Leading zeros are dropped: blue 0x0000FF gives "ff", not "0000ff".
		return Integer.toHexString(colorInt);
	}

	/**
	 * Helper method which creates a String representation from a {@link Font} object.
	 * 
	 * @param f
	 *            The font object to convert.
	 * @return String representation of that object.
	 */
	public static String fontToString(Font f) {
		// construct font string from Font object
		StringBuilder fontb = new StringBuilder();
		fontb.append(f.getName());
		// PLAIN is zero, so it is tested by equality rather than by a bit mask.
		if (Font.PLAIN == f.getStyle())
			fontb.append("-PLAIN");
		boolean bold = (f.getStyle() & Font.BOLD) != 0;
		boolean italic = (f.getStyle() & Font.ITALIC) != 0;
		if (bold)
			if (italic)
				fontb.append("-BOLDITALIC");
			else
				fontb.append("-BOLD");
		else if (italic)
			fontb.append("-ITALIC");
		// For a bold 12-point Arial this gives Arial-BOLD-12.
		fontb.append("-");
		fontb.append(f.getSize());
		return fontb.toString();
	}
}
