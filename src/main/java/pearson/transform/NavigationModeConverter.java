package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;

/**
 * An implementation of <code>NodeTransform</code> which replaces the
 * specified <code>NAVIGATION_MODE</code>
 * with the specified <code>MODE_OF_NAVIGATION</code>.
 */
public final class NavigationModeConverter implements NodeTransform {

    /**
     * Creates a new {@code NavigationModeConverter} instance.
     */
    public NavigationModeConverter() {}

    /**
     * Replaces the existing specified <code>NAVIGATION_MODE</code>
     * with the specified <code>MODE_OF_NAVIGATION</code>.
     *
     * @param node the node to process
     */
    @Override
    public final ContentNode perform(final ContentNode node) {

        // Uses getAttribute, so an inherited NAVIGATION_MODE is also converted; a missing mode
        // throws NullPointerException at toString.
        NavigationMode navigationMode = 
                (NavigationMode) node.getAttribute(AttributeKey.NAVIGATION_MODE);
        // The removal happens on this node only; an inherited mode remains on the ancestor while
        // this node gets its own MODE_OF_NAVIGATION string.
        node.removeAttribute(AttributeKey.NAVIGATION_MODE);
        node.setAttribute(AttributeKey.MODE_OF_NAVIGATION, navigationMode.toString());

        return node;
    }

}
