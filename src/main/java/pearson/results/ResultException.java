package pearson.results;

/**
 * Exception to be thrown if any problems occur while working with result files.
 */
public class ResultException extends Exception
{
    /**
     * Fixed value so serialized forms stay compatible while the class is unchanged.
     */
    private static final long serialVersionUID = -8669342103696431918L;

    //
    // Initializers ========================================================================
    //

    /**
     * Builds a new {@link ResultException}
     * 
     * @param message
     *            the exception message
     * @param cause
     *            the cause of the exception
     */
    public ResultException(String message, Throwable cause)
    {
        // Checked exception, so callers must handle or declare it.
        super(message, cause);
    }
}
