/*
 * Turns left-button clicks on the owner's option components into simulated input while the owner
 * is mutable. A press records its point. On release, a click within the multi-click interval of
 * the previous release is only logged; otherwise each option containing the source simulates input
 * under the owner's lock. With text effects enabled, a release away from the press point is
 * dropped.
 */
package pearson.response2;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RadioClickListener extends MouseAdapter
{
    final MultipleChoiceResponse owner;

    /**
     * System multi-click interval in milliseconds, read once from the AWT desktop property.
     */
    private final long doubleClickInterval;

    private long lastClickTime;

    private Point pressPoint;

    RadioClickListener(final MultipleChoiceResponse owner)
    {
        super();
        this.owner = owner;
        this.doubleClickInterval = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval");
        // -1 means there was no earlier release, so the first release never counts as a double
        // click.
        this.lastClickTime = -1L;
    }

    @Override
    public final void mousePressed(final MouseEvent event)
    {
        final Object source = event.getSource();
        if (!((Component) source).contains(event.getX(), event.getY()))
        {
            return;
        }
        if (event.getButton() != MouseEvent.BUTTON1 || !this.owner.isMutable())
        {
            return;
        }
        this.pressPoint = event.getPoint();
    } // mousePressed()

    @Override
    public final void mouseReleased(final MouseEvent event)
    {
        final Object source = event.getSource();
        if (!((Component) source).contains(event.getX(), event.getY()))
        {
            return;
        }
        if (event.getButton() != MouseEvent.BUTTON1 || !this.owner.isMutable())
        {
            return;
        }
        long current = this.lastClickTime;
        // Updated before the test, so logged double clicks also restart the interval; with 500 ms,
        // releases at 1000 and 1300 log the second, and one at 1900 acts again.
        this.lastClickTime = event.getWhen();
        if (current != -1L && event.getWhen() - current < this.doubleClickInterval)
        {
            MultipleChoiceResponse.log.info("Mouse double-click detected on radio/checkbox button material");
        }
        else
        {
            if (this.owner.textEffectsEnabled && !event.getPoint().equals(this.pressPoint))
            {
                // With the point cleared, a release not preceded by a fresh qualifying press also
                // fails this test.
                this.pressPoint = null;
                return;
            }
            try
            {
                synchronized (this.owner.lock)
                {
                    for (final InputControl control : this.owner.options)
                    {
                        if (control.containsComponent(source))
                        {
                            control.simulateInput(this.owner);
                        }
                    }
                }
            }
            catch (final Throwable error)
            {
                this.owner.errorHandler.escalateCriticalFailure(error);
            }
        }
    } // mouseReleased()
} // class RadioClickListener
