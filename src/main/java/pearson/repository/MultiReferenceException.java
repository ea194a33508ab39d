package pearson.repository;

/**
 * Represents some kind of error with a reference targeting the target object,
 * carrying the individual reference faults found.
 */
public final class MultiReferenceException extends RepositoryException
{
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////// Static Definitions ////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * A pre-constructed array that is assigned when no {@link ValidationResult}
     * objects are presented. This object is also used as a sentinel to indicate
     * that the array of results is empty, and is returned as is in that case.
     */
    private static final ValidationResult[] EMPTY = new ValidationResult[] {};

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Fields /////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The set of individual validation results being reported by this exception.
     */
    private final ValidationResult[] referenceFaults;

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Construct an object with an empty array of {@link ValidationResult}.
     */
    public MultiReferenceException()
    {
        // The cast selects the (String, ValidationResult[]) constructor and passes a null message.
        this((String)null, EMPTY);
    }

    /**
     * Constructs a new exception with the specified detail message. The
     * internal array of {@link ValidationResult} objects is set to the
     * empty set.
     *
     * @param message The detail message to provide to the exception.
     */
    public MultiReferenceException(String message)
    {
        this(message, EMPTY);
    }

    /**
     * Constructs a new exception with the specified detail message and
     * reference faults.
     *
     * @param message The detail message to provide to the exception.
     * @param results The specific reference validation failure(s).  A <code>null</code>
     *                or empty array is treated as the empty set.
     */
    public MultiReferenceException(String message, ValidationResult[] results)
    {
        super(message);

        // Null and empty arrays both map to the shared EMPTY. A non-empty array is stored as
        // passed, not copied.
        this.referenceFaults = (results == null || results.length == 0 ? EMPTY : results);
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Public Methods //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    public final ValidationResult[] getReferenceFaults()
    {
        // EMPTY has no elements to change, so it can be returned without copying. Any other array
        // is cloned, so callers cannot modify the stored one.
        return (this.referenceFaults == EMPTY ? EMPTY : this.referenceFaults.clone());
    }
}
