package pearson.counter;

import javax.swing.text.AttributeSet;

/**
 * Check for MathMl attributes.
 */
final class MathMlTag implements StyleTag {

    /**
     * Reference to the stack used to track used styles.
     */
    private StyleStack stack;

    /**
     * Constructs a new MathML tag handler.
     *
     * @param styleStack
     *            The style stack used by all tags.
     */
    MathMlTag(StyleStack styleStack) {

        this.stack = styleStack;

    }

    /**
     * @see pearson.counter.StyleTag#open(javax.swing.text.AttributeSet)
     */
    public final String open(AttributeSet attributes) {

        // Stays empty when this style is already open or the attributes carry no MathML, so
        // nothing is pushed and nothing is output.
        String open = "";
        /*
         * Check if the attribute set contains the determining characteristic of
         * this HTML tag and that this style is not already open. If the
         * attribute set does not have MathML, then this method will add nothing
         * to the stack and nothing to the output.
         */
        if (!stack.isStylePresent(this) && MathMlUtil.hasMathMlAttribute(attributes)) {

            /*
             * Add this style to the stack as the next element to be closed.
             */
            stack.pushStyle(this);

            /*
             * Output the mathml.
             */
            StringBuilder buffer = new StringBuilder();
            // The stored MathML string is emitted as-is as the opening markup. Because getCloseTag
            // returns an empty string, nothing is added when it closes.
            String mathMl = (String) attributes.getAttribute("pearson-math-ml");
            buffer.append(mathMl);
            open = buffer.toString();
        }

        /*
         * Return the new mark up.
         */
        return open;
    }

    /**
     * @see pearson.counter.StyleTag#close(javax.swing.text.AttributeSet)
     */
    public final String close(AttributeSet attributes) {

        /*
         * Return the close markup.
         */
        return stack.popStyle(this);
    }

    /**
     * @see pearson.counter.StyleTag#close()
     */
    public final String close() {

        /*
         * Return the close markup.
         */
        return stack.popStyle(this);
    }

    /**
     * @see pearson.counter.StyleTag#getCloseTag()
     */
    public final String getCloseTag() {

        // The MathML is complete in the opening output, so closing this style adds no text.
        return "";
    }

}
