package pearson.counter;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;

/**
 * Class representing a bold style and its associated html tags.
 * The opening tag is <b> and the closing tag is </b>.
 *
 */
final class BoldTag extends AbstractStyleTag {

    /**
     * Constructor.
     * @param stack reference to the current stack of styles.
     */
    BoldTag(final StyleStack stack){
        super(stack, "<b>", "</b>");
    }

    /**
     * Tests if the specified AttributeSet is bolded.
     *
     * @param set   attribute set to test for this style.
     * @return  true if AttributeSet is bolded, false otherwise.
     */
    @Override
    protected final boolean matches (final AttributeSet set){
        // Bold can appear either as the Swing bold attribute or as a CSS font-weight taken from
        // parsed HTML.
        if (StyleConstants.isBold(set)) {
            return true;
        }

        final Object value = set.getAttribute(CSS.Attribute.FONT_WEIGHT);
        // Only the literal value "bold" counts, so numeric weights such as 700 do not match.
        if ((value != null) && ("bold".equals(value.toString()))){
            return true;
        }

        return false;
    }

}
