package pearson.scoring2;

/**
 * Sends a scoring request and waits for its result.
 */
public interface RequestSender
{
    /**
     * Makes the request's call and waits at most <code>timeout</code> milliseconds for it.
     *
     * @return true when the call succeeded and the request holds a result
     */
    boolean send(ScoringRequest request, long timeout);
}
