/*
 * Records a range's start and end on its own characters as float attributes.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

final class ObjectRangeAttributeApplier implements AttributeApplier {
	@Override
	public final void apply( StyledHtmlDocument doc, int offset, int length, Object value ) {
		MutableAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute( "object_start", (float)offset );
		// "object_end" stores the length argument, which is used as the end position, so offset 4
		// and length 10 store 4.0 and 10.0.
		attributes.addAttribute( "object_end", (float)length );
		doc.setCharacterAttributes( offset, length - offset, attributes, false );
	}
}
