/*
 * Stores the value, parsed as an int from its string form, under the plain key height on the
 * range's character attributes; non-integer text throws NumberFormatException.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

final class HeightAttributeHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final SimpleAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute("height", Integer.parseInt(value.toString()));
		// Apply the attribute
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
