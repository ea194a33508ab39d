/*
 * Has no fields or logic of its own; each constructor only forwards its arguments to
 * RuntimeException, so callers are not forced to declare or catch it.
 */
package vue.exam.core.content;

/**
 * Unchecked content exception with the four standard exception constructors.
 */
public class ContentException2 extends RuntimeException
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
