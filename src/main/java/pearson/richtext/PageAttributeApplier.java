/*
 * Stores the value object itself, of any type, as the "page" character attribute of the range,
 * merged with existing attributes.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class PageAttributeApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute("page", value);
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
