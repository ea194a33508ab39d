package vue.exam.core.content;

/**
 * Checked content exception with the four standard Exception constructors.
 */
public class ContentException2 extends ContentException
{
    public ContentException2()
    {
        super();
    }

    public ContentException2(String message)
    {
        super(message);
    }

    public ContentException2(Throwable cause)
    {
        super(cause);
    }

    public ContentException2(String message, Throwable cause)
    {
        super(message, cause);
    }
}
