package pearson.counter;

/**
 * A stack of styles.
 */
interface StyleStack {

    /**
     * Returns whether or not specified style is present in the stack.
     *
     * @param style  style to test for presence.
     * @return  true if style is present, false otherwise.
     */
    boolean isStylePresent (StyleTag style);
    /**
     * Pushes specified style onto the stack if it is not already present.
     *
     * @param style  style to push onto the stack.
     */
    void pushStyle(StyleTag style);

    /**
     * Removes specified style from the stack after removing all styles that were added later.
     * If style is not present, no action is taken.
     *
     * @param style  style to remove from the stack.
     *
     * @return  the list of closing tags for the style being removed plus any styles that were added later.
     *          If style is not present, method returns blank string.
     */
    String popStyle(StyleTag style);
}
