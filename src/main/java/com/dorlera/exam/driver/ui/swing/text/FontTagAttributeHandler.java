/*
 * Expands a font tag's attribute set into single-attribute handlers. Each key found in the
 * document's global handler table is passed, with its own value, to that handler over the same
 * range.
 */
package com.dorlera.exam.driver.ui.swing.text;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;

final class FontTagAttributeHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		if (!(value instanceof AttributeSet)) {
			throw new IllegalArgumentException("AttributeSet value expected.");
		}
		final AttributeSet value2 = (AttributeSet) value;
		final Enumeration<?> enums = value2.getAttributeNames();
		// Loop through the options
		while (enums.hasMoreElements()) {
			final Object key = enums.nextElement();
			// if the style has it
			if (StyledHtmlDocument.globalAttributes.containsKey(key)) {
				final AttributeApplier applier = StyledHtmlDocument.globalAttributes.get(key);
				final Object subVal = value2.getAttribute(key);
				applier.apply(document, start, end, subVal);
			}
		}
	}
}
