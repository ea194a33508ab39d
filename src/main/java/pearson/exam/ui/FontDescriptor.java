package pearson.exam.ui;

import java.awt.Font;

/**
 * Response marker that carries one AWT Font.
 */
public class FontDescriptor implements ResponseMarker
{
	private final Font font;

	/**
	 * Create a new <code>Font</code> with the specified name, size, and style.
	 *
	 * @param fontFace the font name.
	 * @param fontSize the size of the font.
	 * @param fontStyle the style of the font.
	 * @throws IllegalArgumentException if <code>fontFace</code> is null or has
	 * a length of zero, <code>fontSize</code> is less than 1, or <code>fontStyle</code> is not valid.
	 */
	public FontDescriptor(final String fontFace, final Integer fontSize, final Integer fontStyle) {
		super();
		if (fontFace == null) {
			throw new IllegalArgumentException("Null: fontFace");
		}
		else if (fontFace.length() == 0) {
			throw new IllegalArgumentException("Zero Length: fontFace");
		}
		else if (fontSize == null) {
			throw new IllegalArgumentException("Null: fontSize");
		}
		else if (fontSize.intValue() <= 0) {
			// Zero and negative sizes are both rejected.
			throw new IllegalArgumentException("Less Than One: fontSize");
		}
		else if (fontStyle.intValue() != Font.BOLD && fontStyle.intValue() != Font.PLAIN && fontStyle.intValue() != Font.ITALIC) {
			throw new IllegalArgumentException("Invalid Font Style: " + fontStyle);
		}
		this.font = new Font(fontFace, fontStyle.intValue(), fontSize.intValue());
	}

	public Font getFont() {
		return this.font;
	}
}
