/*
 * Sets the font size of a character range from a string value, merging it with existing
 * attributes; non-string values throw IllegalArgumentException.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class FontSizeApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		if (value instanceof String) {
			final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
			// Integer.parseInt accepts only plain integers, so text such as "12pt" throws
			// NumberFormatException.
			StyleConstants.setFontSize(attributeSet, Integer.parseInt((String) value));
			document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
		} else {
			throw new IllegalArgumentException("String value expected.");
		}
	}
}
