package pearson.ime;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Runs on the Swing event thread: takes the screen position just below the caret of the focused
 * text component, stores it as the tracker's caret position and wakes the ImeWindowMover waiting
 * on the tracker.
 */
final class AddTask implements Runnable
{
    /* Fields *****************************************************************/

    final ImeUiTask owner;

    /* Constructors ***********************************************************/

    AddTask (ImeUiTask task)
    {
        owner = task;
    }

    /* Methods ****************************************************************/

    @Override
    public final void run()
    {
        final RepositioningTracker tracker = owner.owner;
        final JTextComponent component = tracker.focusedComponent();

        // The focus may have moved on since the task was queued.
        if ( (component == null) || !component.isShowing())
        {
            return;
        }

        try
        {
            final Rectangle caret = component.modelToView2D (component.getCaretPosition()).getBounds();
            final Point position = new Point (caret.x, caret.y + caret.height);
            SwingUtilities.convertPointToScreen (position, component);

            synchronized (tracker)
            {
                tracker.caretPosition.setLocation (position);
                tracker.positionPending.set (true);
                tracker.notifyAll();
            }
        }
        catch (BadLocationException e)
        {
            RepositioningTracker.logger.error ("Unable to find the caret position for the IME window.", e);
        }
    }
}
