package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Parses the value as a Short, so text outside the range -32768 to 32767 or non-numeric text
 * throws NumberFormatException.
 */
final class ComponentIndexHandler implements AttributeApplier {
	/**
	 * Applies a component index attribute to a range in the document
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
		attributes.addAttribute("component_index", new Short(value.toString()));
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
