package vue.exam.core.content;

/**
 * Checked exception for content that cannot be read, written or streamed.
 */
public class ContentException extends Exception
{
    public ContentException(String message)
    {
        super(message);
    }

    /**
     * The message is taken from the cause, as in Exception(Throwable).
     */
    public ContentException(Throwable cause)
    {
        super(cause);
    }

    public ContentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
