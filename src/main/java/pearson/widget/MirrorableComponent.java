package pearson.widget;

/**
 * A component of an item page that has to mirror its own content when the page is laid out
 * right to left, beyond what applyComponentOrientation does for it.
 */
public interface MirrorableComponent {

    /**
     * Mirrors the component's content for a right-to-left page.
     */
    void mirror();
}
