package com.dorlera.exam.driver.ui.swing.text;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.util.ColorParser;

/**
 * Accepts a color name string or a Color; an unreadable string becomes IllegalArgumentException
 * with the cause kept, and any other type also throws.
 */
final class BackgroundColorHandler implements AttributeApplier {
	/**
	 * Applies a background color attribute onto a document
	 * 
	 * @param document
	 *            the document to receive the values
	 * @param start
	 *            the inclusive start index for the range to apply
	 * @param end
	 *            the exclusive ending index for the range to apply
	 * @param value
	 *            the value of the attribute
	 */
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final SimpleAttributeSet attributes = new SimpleAttributeSet();
		Color color = null;
		if (value instanceof String) {
			try {
				color = ColorParser.getColor((String) value);
			} catch (final Exception e) {
				throw new IllegalArgumentException("String or color value expected.", e);
			}
		} else if (value instanceof Color) {
			color = (Color) value;
		} else {
			throw new IllegalArgumentException("String or color value expected.");
		}
		StyleConstants.setBackground(attributes, color);
		// Apply it so the editor can use it.
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
