package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Color;

/**
 * Describes a color.
 * 
 */
public final class ColorDescriptor {

	/** The color. */
	private final Color color;

	/**
	 * Create a new ColorDescriptor for the given Color.
	 * 
	 * @param c
	 *            the color.
	 */
	public ColorDescriptor(final Color c) {
		// Null colors are rejected here, so getColor never returns null.
		Validator.requireNonNull("color", c);
		color = c;
	}

	/**
	 * @return The color.
	 */
	public final Color getColor() {
		return color;
	}

}
