/*
 * Attaches the supplied string under "script_type" to a document range.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;

final class ScriptTypeAttributeApplier implements AttributeApplier {
	@Override
	public final void apply( StyledHtmlDocument document, int offset, int length, Object value ) {
		// A null or non-String value throws here, before any attribute is applied.
		if( !(value instanceof String) ) throw new IllegalArgumentException( "String value expected." );
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute( "script_type", value );
		document.setCharacterAttributes( offset, length - offset, attributes, false );
	}
}
