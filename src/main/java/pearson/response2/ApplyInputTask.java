package pearson.response2;

import pearson.counter.TextChange;

/**
 * Hands one text change at index to the secondary owner's commitResponse.
 */
final class ApplyInputTask implements Runnable
{
    final int index;

    final TextChange item;

    final BundleRecorder owner;

    ApplyInputTask(final BundleRecorder owner, final int index, final TextChange item)
    {
        super();

        this.owner = owner;
        this.index = index;
        this.item = item;
    } // init()

    @Override
    public final void run()
    {
        this.owner.secondaryOwner.commitResponse(this.index, this.item);
    } // run()
} // class ApplyInputTask
