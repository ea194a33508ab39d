/*
 * Parses the value's string form with CssUtils.toFloat and sets it as the first-line indent of the
 * paragraphs covering start to end, merging with their existing paragraph attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

final class FirstLineIndentHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final float indent = CssUtils.toFloat(value.toString());
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setFirstLineIndent(attributeSet, indent);
		document.setParagraphAttributes(start, end - start, attributeSet, false);
	}
}
