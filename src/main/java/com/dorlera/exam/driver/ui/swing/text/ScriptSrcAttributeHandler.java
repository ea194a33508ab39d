/*
 * Copies a string value onto the range's character attributes under the key script_src; any other
 * value type raises IllegalArgumentException before the document is touched.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

final class ScriptSrcAttributeHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		if (!(value instanceof String)) {
			throw new IllegalArgumentException("String value expected.");
		}
		final SimpleAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute("script_src", value);
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
