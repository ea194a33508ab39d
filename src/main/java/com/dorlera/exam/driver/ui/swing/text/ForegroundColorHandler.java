package com.dorlera.exam.driver.ui.swing.text;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import vue.exam.core.util.ColorParser;

/**
 * Accepts a color name string or a Color; a string that ColorParser cannot read is rethrown as
 * IllegalArgumentException with the value in the message.
 */
final class ForegroundColorHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final SimpleAttributeSet attributes = new SimpleAttributeSet();
		// Set the color
		Color color = null;
		if (value instanceof String) {
			try {
				color = ColorParser.getColor((String) value);
			} catch (final Exception e) {
				throw new IllegalArgumentException("String or color value expected. '" + value + "' was received.", e);
			}
		} else if (value instanceof Color) {
			color = (Color) value;
		} else {
			throw new IllegalArgumentException("String or color value expected.");
		}
		StyleConstants.setForeground(attributes, color);
		// Apply it to the cursor position(s)
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
