/*
 * Sets the font size of the range from a string value holding a whole number. Any non-string value
 * is rejected, and non-numeric text fails in Integer.parseInt with NumberFormatException.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class FontSizeAttributeHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		// Check for string
		if (!(value instanceof String)) {
			throw new IllegalArgumentException("String value expected.");
		}
		final SimpleAttributeSet attributes = new SimpleAttributeSet();
		// add the attribute
		StyleConstants.setFontSize(attributes, Integer.parseInt((String) value));
		// apply the attribute
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
