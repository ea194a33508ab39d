/*
 * Tags a document range with an "index" attribute holding the value parsed as a Short.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

final class IndexAttributeApplier implements AttributeApplier {
	@Override
	public final void apply( StyledHtmlDocument document, int offset, int length, Object value ) {
		SimpleAttributeSet attributes =
				new SimpleAttributeSet();
		// The value's text must parse as a short, or construction throws NumberFormatException.
		attributes.addAttribute( "index", new Short( value.toString() ) );
		document.setCharacterAttributes( offset, length - offset, attributes, false );
	}
}
