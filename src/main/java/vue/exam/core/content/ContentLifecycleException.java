package vue.exam.core.content;

/**
 * This exception is thrown when problems occur with the content lifecycle.
 */
public class ContentLifecycleException
extends Exception
{
    /**
     * Constructs the default ContentLifecycleException type.
     */
    public ContentLifecycleException()
    {
        // Message and cause are left null.
        super();
    }

    /**
     * Constructs the default ContentLifecycleException type, with a message.
     * 
     * @param message -- The message which relates the error.
     */
    public ContentLifecycleException( final String message)
    {
        super(message);
    }

    /**
     * Constructs an exception that has a link to another throwable.  The
     * client can use this method to 'wrapper' one exception within another.
     * 
     * @param cause -- The original throwable that caused this exception to be thrown.
     */
    public ContentLifecycleException(final Throwable cause)
    {
        // Following Throwable, the message becomes the cause's toString() when the cause is not
        // null.
        super(cause);
    }

    /**
     * Constructs an exception that has a message and a link to another throwable.
     * 
     * @param message A message describing the error.
     * @param cause   The original exception.
     */
    public ContentLifecycleException(final String message, final Throwable cause)
    {
        // Both the message and the cause are kept exactly as given.
        super(message, cause);
    }
}
