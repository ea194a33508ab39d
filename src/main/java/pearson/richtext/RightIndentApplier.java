/*
 * Sets the right indent of the paragraphs covering the range. The value's string form is converted
 * by CssUtils.toFloat, and the indent is merged with the existing paragraph attributes.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

final class RightIndentApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setRightIndent(attributeSet, CssUtils.toFloat(value.toString()));
		document.setParagraphAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
