package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Stores the image width as an Integer under the plain key "width"; a non-numeric value throws
 * NumberFormatException.
 */
final class WidthAttributeHandler implements AttributeApplier {
	/**
	 * Applies a width attribute onto a document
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
		attributes.addAttribute("width", Integer.parseInt(value.toString()));
		// Apply the attribute
		document.setCharacterAttributes(start, end - start, attributes, false);
	}
}
