package pearson.listener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Dimension2D;

/**
 * <p>Handles component resize events and enforces a maximum size of the component.</p>
 */
public final class MaximumSizeEnforcer extends ComponentAdapter {

    /**
     * <p>The component has been resized.</p>
     *
     * @param event
     *            The occurrence of this event.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        enforceMaximumSize(event);
    }

    /**
     * <p>The component has been shown.</p>
     *
     * @param event
     *            The occurrence of this event.
     */
    @Override
    public final void componentShown(ComponentEvent event) {
        enforceMaximumSize(event);
    }

    /**
     * <p>Resize the component if it is too big.</p>
     *
     * @param event
     *            The occurrence of this event.
     */
    private static void enforceMaximumSize(ComponentEvent event)
    {

        final Dimension2D maxSize = event.getComponent().getMaximumSize();
        final Dimension2D size = event.getComponent().getSize();

        // Setting the size only when a dimension exceeds its maximum avoids a setSize that would
        // fire a further resize event.
        if (size.getWidth() > maxSize.getWidth() || size.getHeight() > maxSize.getHeight())
        {
            // Each dimension shrinks to at most its maximum, e.g. 500x100 with maximum 400x300
            // becomes 400x100; the int cast truncates fractional sizes.
            event.getComponent().setSize
            (
                    (int) Math.min(size.getWidth(), maxSize.getWidth()),
                    (int) Math.min(size.getHeight(), maxSize.getHeight())
            );
        }
    }
}
