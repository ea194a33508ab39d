package pearson.scoring2;

/**
 * Makes a scoring request's call on its own thread, and tells whether the call returned without
 * an exception.
 */
final class ScoringCallTask
implements Runnable
{
    private final ScoringRequest request;

    /**
     * Volatile because run writes it on the call thread and wasSuccessful reads it on the waiting
     * thread.
     */
    private volatile boolean successful;

    ScoringCallTask(final ScoringRequest request)
    {
        this.request = request;
    }

    @Override
    public final void run()
    {
        try
        {
            this.request.makeCall();
            this.successful = true;
        }
        catch (final RuntimeException e)
        {
            ThreadedSender.logger.error("Vantage Scoring Error: " + e.getMessage(), e);
        }
    }

    final boolean wasSuccessful()
    {
        return this.successful;
    }
}
