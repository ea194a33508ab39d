package pearson.counter;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;

final class ItalicStyle extends AbstractStyleTag {

    /**
     * Creates a new ItalicStyle.
     *
     * @param styleStack
     *            a stack of this style tag
     */
    ItalicStyle(final StyleStack styleStack) {
        super(styleStack, "<i>", "</i>");
    }

    /*
     * (non-Javadoc)
     *
     * @see pearson.counter.AbstractStyleTag#matches(javax.swing.text.
     * AttributeSet)
     */
    @Override
    protected final boolean matches(final AttributeSet attributeSet) {

        // Italic can come either from the Swing style constant or from a CSS font-style attribute,
        // depending on how the text was inserted, so both are tested.
        if (StyleConstants.isItalic(attributeSet)) {
            return true;
        }

        // Handle the CSS font style as well
        final Object fontStyle = attributeSet.getAttribute(CSS.Attribute.FONT_STYLE);
        if (fontStyle != null) {
            if ("italic".equals(fontStyle.toString())) {
                return true;
            }
        }

        return false;
    }
}
