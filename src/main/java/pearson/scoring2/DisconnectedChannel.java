package pearson.scoring2;

/**
 * <code>DisconnectedChannel</code> is a {@link RequestSender} that never
 * contacts an external service.
 */
public final class DisconnectedChannel
implements RequestSender

{

    @Override
    public final boolean send(final ScoringRequest request, final long timeout)
    {
        // Every attempt fails, so the evaluator always falls back to zero scores with a
        // connectivity error code.
        return false; // Always fail to connect
    }


}
