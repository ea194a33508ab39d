package pearson.counter;

import javax.swing.text.AttributeSet;

/**
 * Abstract class containing base functionality for a style tag.
 * @see StyleTag
 *
 */
abstract class AbstractStyleTag implements StyleTag {

    /**
     * The stack is shared by all tags in one export, so this style's presence is tracked there and
     * not in this object.
     */
    private final StyleStack stack;
    private final String openTag;
    private final String closeTag;

    protected AbstractStyleTag(final StyleStack stack, final String openTag, final String closeTag){
        this.stack = stack;
        this.openTag = openTag;
        this.closeTag = closeTag;
    }

    /**
     * Test if the provided set of attributes matches the style for this object.
     *
     * @param set attribute set to test for this style.
     * @return true if attribute set matches style for this tag, false otherwise.
     */
    protected abstract boolean matches(AttributeSet set);

    /**
     * Returns the opening html tag if the specified AttributeSet matches
     * the style and style is not already present.
     * Return blank string otherwise.
     *
     * @param set   attribute set to test for this style.
     * @return  the opening html tag (if style is not already present and set matches), blank string otherwise.
     */
    @Override
    public String open(final AttributeSet set){
        String result = "";
        // Opening the same style twice is suppressed; the tag is emitted only on the transition
        // into the style.
        if (!stack.isStylePresent(this) && matches(set)) {
            stack.pushStyle(this);
            result = openTag;
        }
        return result;
    }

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
    @Override
    public String close(final AttributeSet set){
        String result = "";
        // The tag closes only on the transition out of the style. Popping it may also close styles
        // opened after it.
        if (stack.isStylePresent(this) && !matches(set)) {
            result = stack.popStyle(this);
        }
        return result;
    }

    /**
     * Returns the closing html tag for this style(if present) plus any other style tags
     * that are after this one in the style stack.
     *
     * @return  the closing html tag for this style (if present) plus any other style tags
     * that are after this one in the style stack, blank string otherwise.
     */
    @Override
    public String close(){
        // This closes the style whatever the current attributes are, for example at the end of an
        // export. The result is empty if the style is not open.
        return stack.popStyle(this);
    }

    /**
     * Returns the closing tag for this style or null if not defined.
     *
     * @return  String  closing tag the maps to this style.
     */
    @Override
    public String getCloseTag(){
        return closeTag;
    }
}
