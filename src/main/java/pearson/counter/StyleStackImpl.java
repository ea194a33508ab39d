package pearson.counter;

import java.util.ArrayList;
import java.util.List;

final class StyleStackImpl implements StyleStack {

    /**
     * Styles are stored in the order they were opened, with the innermost style at the end of the
     * list.
     */
    private List<StyleTag> styles = new ArrayList<>();

    /**
     * Returns whether or not specified style is present in the stack.
     *
     * @param style  style to test for presence.
     * @return  true if style is present, false otherwise.
     */
    @Override
    public final boolean isStylePresent (final StyleTag style){
        return styles.contains(style);
    }

    /**
     * Pushes specified style onto the stack if it is not already present.
     *
     * @param style  style to push onto the stack.
     */
    @Override
    public final void pushStyle(final StyleTag style){
        if (!isStylePresent(style)) {
            styles.add(style);
        }
    }

    /**
     * Removes specified style from the stack after removing all styles that were added later.
     * If style is not present, no action is taken.
     *
     * @param style  style to remove from the stack.
     *
     * @return  the list of closing tags for the style being removed plus any styles that were added later.
     *          If style is not present, method returns the empty string.
     */
    @Override
    public final String popStyle(final StyleTag style){
        final StringBuilder result = new StringBuilder();

        // If the style is absent, nothing is removed and the method returns an empty string.
        if (isStylePresent(style)) {

            // Styles are popped from the top down to the target, so the tags stay properly nested.
            // For the stack [b, i, u], popping b gives "</u></i></b>" and leaves the stack empty.
            for (int i = styles.size() - 1; i >= 0; i--) {
                final StyleTag s = styles.remove(i);
                // The closing tags of later styles are also emitted; the caller must reopen any
                // style that still applies.
                result.append(s.getCloseTag());
                if (s.equals(style)) {
                    break;
                }
            }
        }
        return result.toString();
    }
}
