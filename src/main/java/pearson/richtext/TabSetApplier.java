/*
 * Parses the value as a tab set with TabSetParser and merges it into the paragraph attributes
 * covering the range. A non-string value fails the cast with ClassCastException.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import com.dorlera.exam.driver.ui.swing.text.TabSetParser;

final class TabSetApplier implements AttributeApplier {
	@Override
	public final void apply(final RichTextDocument document, final int startPosition, final int endPosition, final Object value) {
		final SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setTabSet(attributeSet, TabSetParser.parseTabSet((String) value));
		document.setParagraphAttributes(startPosition, endPosition - startPosition, attributeSet, false);
	}
}
