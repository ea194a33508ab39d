package pearson.scoring2;

/**
 * <code>ChannelFactory</code> provides a simple mechanism for returning
 * {@link RequestSender} instances.
 */
public interface ChannelFactory

{


    /**
     * Creates a new {@link RequestSender}.
     * 
     * @return
     *      a new {@link RequestSender}
     */
    RequestSender makeChannel();

    
}
