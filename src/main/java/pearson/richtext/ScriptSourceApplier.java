/*
 * Stores a string value unchanged as the "script_src" character attribute of the range; any other
 * value type throws IllegalArgumentException and leaves the document unchanged.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;

final class ScriptSourceApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		if (value instanceof String) {
			final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
			attributeSet.addAttribute("script_src", value);
			document.setCharacterAttributes(startPosition, endPosition - startPosition, attributeSet, false);
		} else {
			throw new IllegalArgumentException("String value expected.");
		}
	}
}
