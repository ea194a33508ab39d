package pearson.counter;

import javax.swing.text.AttributeSet;

/**
 * Interface representing a style and its associated tags.
 */
interface StyleTag {

    /**
     * Returns the opening html tag if the specified AttributeSet matches
     * the style and style is not already present.
     * Return blank string otherwise.
     *
     * @param set   attribute set to test for this style.
     * @return  the opening html tag (if style is not already present and set matches), blank string otherwise.
     */
    String open(AttributeSet set);

    /**
     * Returns the closing html tag if the specified AttributeSet does not
     * match the style but the style is already present.
     * Return blank string otherwise.
     * Also removes other styles that were added later to the style stack.
     *
     * @param set   attribute set to test for this style.
     * @return  the closing html tag for this style plus any other style tags that are after this one in the stack,
     * blank string otherwise.
     */
    String close(AttributeSet set);

    /**
     * Returns the closing html tag for this style(if present) plus any other style tags
     * that are after this one in the style stack.
     *
     * @return  the closing html tag for this style (if present) plus any other style tags
     * that are after this one in the style stack, blank string otherwise.
     */
    String close();

    /**
     * Returns the closing tag for this style or null if not defined.
     *
     * @return  String  closing tag the maps to this style.
     */
    String getCloseTag();
}
