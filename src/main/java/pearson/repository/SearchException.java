package pearson.repository;

/**
 * Thrown when an error is encountered while searching for entries or
 * repositories.
 *
 * This exception is immutable and thread-safe.
 */
public final class SearchException extends RepositoryException
{
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>SearchException</code>.
     *
     * @param message A detailed message indicating why this exception was thrown.
     */
    public SearchException(String message)
    {
        // Only a message is taken; this exception cannot carry a cause.
        super(message);
    }
}
