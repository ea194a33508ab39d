/*
 * Makes the range from start to end italic by merging an italic attribute into its existing
 * character attributes; the value argument is not read.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class ItalicAttributeHandler implements AttributeApplier {
	@Override
	public final void apply(final StyledHtmlDocument document, final int start, final int end, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setItalic(attributeSet, true);
		document.setCharacterAttributes(start, end - start, attributeSet, false);
	}
}
