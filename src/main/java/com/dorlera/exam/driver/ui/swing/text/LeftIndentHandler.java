/*
 * Sets the left indent of the paragraphs covering start to end from the value's string form,
 * parsed by CssUtils.toFloat. Other paragraph attributes are kept because replace is false.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import pearson.htmlmath.CssUtils;

final class LeftIndentHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		// Get the indentation parameters
		final float indent = CssUtils.toFloat(value.toString());
		// Set paragraph attributes apply it so the editor
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setLeftIndent(attributeSet, indent);
		document.setParagraphAttributes(start, end - start, attributeSet, false);
	}
}
