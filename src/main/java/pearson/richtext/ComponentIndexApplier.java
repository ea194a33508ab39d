/*
 * Tags a character range with a "component_index" attribute. Its value is the string form of the
 * value parsed as a Short, so non-numeric text throws NumberFormatException.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class ComponentIndexApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		attributeSet.addAttribute("component_index", Short.valueOf(value.toString()));
		document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
