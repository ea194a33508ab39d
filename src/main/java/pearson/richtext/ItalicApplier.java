/*
 * Turns on italic for the character range, ignoring the value argument. Other character attributes
 * are kept because the set is merged rather than replacing them.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class ItalicApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setItalic(attributeSet, true);
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
