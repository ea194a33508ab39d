/*
 * Runnable that RepositioningTracker.schedulePositioning submits to the tracker's executor. It
 * does no work on that pool thread; it only hands a new AddTask, built on this task, to
 * DisplayUtils.runOnEventThread.
 */
package pearson.ime;

import com.dorlera.core.ui.util.DisplayUtils;

final class ImeUiTask implements Runnable
{
    /* Fields *****************************************************************/

    final RepositioningTracker owner;

    /* Constructors ***********************************************************/

    ImeUiTask (RepositioningTracker tracker)
    {
        owner = tracker;
    }

    /* Methods ****************************************************************/

    @Override
    public final void run()
    {
        DisplayUtils.runOnEventThread (new AddTask (this));
    }
}
