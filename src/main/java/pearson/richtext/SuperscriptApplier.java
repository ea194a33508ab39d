/*
 * Turns on superscript for the character range and ignores the value argument. Other character
 * attributes survive because the set is merged rather than replacing them.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class SuperscriptApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition,
                            final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setSuperscript(attributeSet, true);
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
