/*
 * Runs on the tracker's executor. It waits on the tracker's monitor until positionPending is true,
 * then moves the IME window to the caret point when both coordinates are nonzero. Waking it
 * requires a notify on the tracker after the flag is set.
 */
package pearson.ime;

import com.sun.jna.platform.win32.WinDef.HWND;

final class ImeWindowMover implements Runnable
{
    /* Fields *****************************************************************/

    final HWND hwnd;

    final RepositioningTracker owner;

    /* Constructors ***********************************************************/

    ImeWindowMover (RepositioningTracker tracker, HWND hwnd)
    {
        this.owner = tracker;
        this.hwnd = hwnd;
    }

    /* Methods ****************************************************************/

    @Override
    public final void run()
    {
        synchronized (owner)
        {
            try
            {
                // Looping on the flag rather than waiting once guards against spurious wakeups and
                // notifies sent for other reasons.
                while (!owner.positionPending.get())
                {
                    owner.wait();
                }

                if ( (owner.caretPosition.x != 0) && (owner.caretPosition.y != 0))
                {
                    RepositioningTracker.user32.MoveWindow (hwnd, owner.caretPosition.x, owner.caretPosition.y, 0, 0, true);
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt, such as the one from the executor's shutdownNow when focus moves,
                // ends the task without moving the window.
                RepositioningTracker.logger.error ("Thread interrupted unexpectedly while moving the IME window.", e);
            }
        }
    }
}
