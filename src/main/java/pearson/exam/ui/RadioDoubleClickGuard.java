/*
 * Mouse listener that stands in for a radio button's existing mouse listeners and forwards events
 * to them. install sets the multi-click threshold, saves and removes the current listeners, and
 * adds itself as the sole listener. Press, release and click events with a click count above one
 * are consumed instead of forwarded; enter and exit always pass through. install must run before
 * any event arrives, since listeners is null until then.
 */
package pearson.exam.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JRadioButton;

final class RadioDoubleClickGuard implements MouseListener
{
    /**
     * Snapshot taken by install; a second install replaces it, so one instance serves one button.
     */
    private MouseListener[] listeners;

    public final void install(JRadioButton radioBtn)
    {
        // Presses closer together than this many milliseconds do not fire further action events
        // from the button.
        radioBtn.setMultiClickThreshhold(HighlightRadioButton.multiClickInterval);

        // getMouseListeners returns an array, so removing listeners from the button below leaves
        // this saved array intact.
        listeners = radioBtn.getMouseListeners();
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            radioBtn.removeMouseListener(listener);
        }
        // From here this guard is the button's only mouse listener, and the saved listeners get
        // events only through it.
        radioBtn.addMouseListener(this);
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent)
    {
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            // Checked inside the loop, so a double-click with three saved listeners is logged and
            // consumed three times, while a single click reaches each listener in saved order.
            if (mouseEvent.getClickCount() > 1)
            {
                HighlightRadioButton.logger.info("Mouse double-click detected on radio/checkbox button");

                mouseEvent.consume();
            }
            else
            {
                listener.mouseClicked(mouseEvent);
            }
        }
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent)
    {
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            // Presses in a multi-click are swallowed too, so saved listeners never see the second
            // press of a double-click.
            if (mouseEvent.getClickCount() > 1) mouseEvent.consume();
            else listener.mousePressed(mouseEvent);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            // Releases follow the same click-count rule as presses and clicks.
            if (mouseEvent.getClickCount() > 1) mouseEvent.consume();
            else listener.mouseReleased(mouseEvent);
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent)
    {
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            // Enter and exit have no click count test and always reach every saved listener.
            listener.mouseEntered(mouseEvent);
        }
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent)
    {
        MouseListener[] original;
        int count = (original = listeners).length;
        for (int i = 0; i < count; i++)
        {
            MouseListener listener = original[i];
            listener.mouseExited(mouseEvent);
        }
    }
}
