package pearson.accommodation;

import java.awt.Color;

/** Changes and restores the appearance of a component. */
interface Highlighter {
    /** Updates the appearance of the associated component.
     @param color Sets the component background color. */
    void apply(Color color);

    /** Reverts the appearance of the associated component back to its default values. */
    void revert();
}
