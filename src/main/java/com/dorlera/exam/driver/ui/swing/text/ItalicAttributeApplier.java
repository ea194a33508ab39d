/*
 * Marks a document range italic, ignoring the supplied value.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class ItalicAttributeApplier implements AttributeApplier {
	@Override
	public final void apply( StyledHtmlDocument doc, int offset, int length, Object value ) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setItalic( attributes, true );
		// The length argument acts as an end position: offset 4, length 10 covers six characters.
		doc.setCharacterAttributes( offset, length - offset, attributes, false );
	}
}
