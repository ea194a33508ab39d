/*
 * Underlines a document range, ignoring the supplied value.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class UnderlineAttributeApplier implements AttributeApplier {
	@Override
	public final void apply( StyledHtmlDocument document, int offset, int length, Object value ) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setUnderline( attributes, true );
		// Passing false merges the underline into existing attributes rather than replacing them.
		document.setCharacterAttributes( offset, length - offset, attributes, false );
	}
}
