package pearson.response2;

import pearson.input.CompoundInput;

/**
 * Saves the buffered responses once at least threshold of them are pending, then begins a fresh
 * buffer.
 */
final class BatchFlushTask implements Runnable
{
    final int threshold;

    final BundleRecorder owner;

    BatchFlushTask(final BundleRecorder owner, final int threshold)
    {
        super();

        this.owner = owner;
        this.threshold = threshold;
    } // init()

    @Override
    public final void run()
    {
        final BundleRecorder owner;
        if ((owner = this.owner).responses.size() >= this.threshold)
        {
            owner.secondaryOwner.commitResponse(owner.owner.componentIndex2, owner.responses);

            // A new buffer replaces the old one rather than clearing it, because the saved list
            // was passed on to commitResponse.
            owner.responses = new CompoundInput<>();
        }
    } // run()
} // class BatchFlushTask
