/*
 * Stores the value's string form, parsed with Integer.parseInt, as the "height" character
 * attribute of the range; non-numeric text throws NumberFormatException.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class HeightApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute("height", Integer.parseInt(value.toString()));
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
