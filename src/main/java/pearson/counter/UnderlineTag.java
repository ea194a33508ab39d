package pearson.counter;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;

/**
 * Check for underlining.
 */
final class UnderlineTag extends AbstractStyleTag {

	/**
	 * Constructs a new underline tag handler.
	 *
	 * @param styleStack The style stack used by all tags.
	 */
	UnderlineTag(StyleStack styleStack) {

		// These tags are what the base class emits around underlined text.
		super(styleStack, "<u>", "</u>");

	}

	/**
	 * @see pearson.counter.AbstractStyleTag#matches(javax.swing.text.AttributeSet)
	 */
	@Override
	protected final boolean matches(AttributeSet attributes) {

		/*
		 * Use the Swing convenience class to check for this condition.  If that is not detected, then look for CSS
		 * styling.  Finally - if neither of the other two detect the styling, then we have no styling.
		 */
		if (StyleConstants.isUnderline(attributes)) {
			return true;
		}
		else {

			Object underline = attributes.getAttribute(CSS.Attribute.TEXT_DECORATION);
			// The CSS value must equal "underline" exactly, so a combined value such as "underline
			// overline" does not match.
			if (underline != null && "underline".equals(underline.toString())) {
				return true;
			}
		}
		return false;
	}

}
