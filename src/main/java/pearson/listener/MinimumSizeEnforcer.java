package pearson.listener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Dimension2D;

/**
 * <p>Handles component resize events and enforces a minimum size of the component.</p>
 *
 */
public final class MinimumSizeEnforcer extends ComponentAdapter {

    /**
     * <p>The component has been resized.</p>
     *
     * @param event
     *            The occurrence of this event.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        enforceMinimumSize(event);
    }

    /**
     * <p>The component has been shown.</p>
     *
     * @param event The occurrence of this event.
     */
    @Override
    public final void componentShown(ComponentEvent event) {
        enforceMinimumSize(event);
    }

    /**
     * <p>Resize the component if it is too small.</p>
     *
     * @param event
     *            The occurrence of this event.
     */
    private static void enforceMinimumSize(ComponentEvent event) {
        final Dimension2D minSize = event.getComponent().getMinimumSize();
        final Dimension2D size = event.getComponent().getSize();

        // Resizing only when a dimension is below its minimum avoids a setSize that would fire
        // another resize event.
        if ((size.getWidth() < minSize.getWidth()) || (size.getHeight() < minSize.getHeight())) {
            // Each dimension grows to at least its minimum while a dimension already large enough
            // is kept, e.g. 50x300 with minimum 100x200 becomes 100x300.
            event.getComponent().setSize((int) Math.max(size.getWidth(), minSize.getWidth()),
                    (int) Math.max(size.getHeight(), minSize.getHeight()));
        }
    }

}
