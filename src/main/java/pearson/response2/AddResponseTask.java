/*
 * Runnable that appends one text change to the owning BundleRecorder's responses list each time it
 * is executed.
 */
package pearson.response2;

import pearson.counter.TextChange;

final class AddResponseTask implements Runnable
{
    final TextChange item;

    final BundleRecorder owner;

    AddResponseTask(final BundleRecorder owner, final TextChange item)
    {
        super();

        this.owner = owner;
        this.item = item;
    } // init()

    @Override
    public final void run()
    {
        this.owner.responses.add(this.item);
    } // run()
} // class AddResponseTask
