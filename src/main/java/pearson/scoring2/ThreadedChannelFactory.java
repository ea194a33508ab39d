package pearson.scoring2;

/**
 * <code>ThreadedChannelFactory</code> returns channels that hand each request to its scoring
 * service client on a thread of its own, waiting at most the attempt's timeout.
 */
public final class ThreadedChannelFactory
implements ChannelFactory

{

    @Override
    public final RequestSender makeChannel()
    {
        // A new sender is made on every call, so none is shared between channels.
        return new ThreadedSender();
    }

}
