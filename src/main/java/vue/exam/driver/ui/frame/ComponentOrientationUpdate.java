package vue.exam.driver.ui.frame;

import pearson.widget.MirrorableComponent;

/**
 * Mirrors one component of a right-to-left page on the event thread, after the page's tree has
 * been given its orientation.
 */
final class ComponentOrientationUpdate implements Runnable {

    final MirrorableComponent component;

    /**
     * The container argument is not stored; only the component is used.
     */
    ComponentOrientationUpdate(final PageContainer container, final MirrorableComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        this.component.mirror();
    }
}
