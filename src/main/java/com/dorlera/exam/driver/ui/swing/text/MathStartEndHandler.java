/*
 * Tags a range with its own bounds as floats under math_start and math_end; for start 4 and end 9
 * it stores 4.0 and 9.0, ignoring value.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

final class MathStartEndHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final MutableAttributeSet attrSet = new SimpleAttributeSet();
		attrSet.addAttribute("math_start", (float) start);
		attrSet.addAttribute("math_end", (float) end);
		document.setCharacterAttributes(start, end - start, attrSet, false);
	}
}
