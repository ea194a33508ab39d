/*
 * Sets the foreground color of a character range. The value is either a Color used directly or a
 * string that ColorParser turns into one. Any other type throws IllegalArgumentException.
 */
package pearson.richtext;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.util.ColorParser;

final class ForegroundColorApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attrSet = new SimpleAttributeSet();
		Color c = null;
		if (value instanceof String) {
			try {
				c = ColorParser.getColor((String)value);
			} catch (final Exception e) {
				// A parse failure becomes IllegalArgumentException carrying the rejected text, so
				// callers only need to handle one exception type.
				throw new IllegalArgumentException("String or color value expected. '" + value + "' was recieved.");
			}
		} else if (value instanceof Color) {
			c = (Color) value;
		} else {
			throw new IllegalArgumentException("String or color value expected.");
		}
		StyleConstants.setForeground(attrSet, c);
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attrSet, false);
	}
}
