/*
 * Runnable that empties the owning BundleRecorder's responses list in place, so every holder of
 * that list sees it empty.
 */
package pearson.response2;

final class ClearTask implements Runnable
{
    final BundleRecorder owner;

    ClearTask(final BundleRecorder owner)
    {
        super();

        this.owner = owner;
    } // init()

    @Override
    public final void run()
    {
        this.owner.responses.clear();
    } // run()
} // class ClearTask
