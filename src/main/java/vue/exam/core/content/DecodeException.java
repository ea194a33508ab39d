package vue.exam.core.content;

/**
 * Thrown when streamed content cannot be decoded.
 */
public class DecodeException extends ContentException
{
    /**
     * Being a ContentException, it is caught wherever ContentException is.
     */
    public DecodeException(String message)
    {
        super(message);
    }

    public DecodeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
