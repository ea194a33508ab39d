package vue.exam.core.content;

/**
 * All content validation results have a description (what went wrong) and a
 * severity (error or warning). Errors are conditions that prevent the named
 * operation from succeeding. Warnings are conditions that may, but do not
 * necessarily, prevent the named operation to succeed.
 */
public final class ValidationResult
{
    private final String description;
    private final boolean error, reportsLocation;

    /**
     * Results built this way always report the location.
     */
    public ValidationResult(final boolean error, final String description)
    {
        if (description == null)
        {
            throw new IllegalArgumentException("Null: description.");
        }

        this.error = error;
        this.description = description;
        reportsLocation = true;
    }

    /**
     * Lets the caller choose whether the location of the fault is reported.
     */
    public ValidationResult(final boolean error, final boolean reportsLocation, final String description)
    {
        if (description == null)
        {
            throw new IllegalArgumentException("Null: description.");
        }

        this.error = error;
        this.description = description;
        this.reportsLocation = reportsLocation;
    }

    public final String getDescription()
    {
        return description;
    }

    public final boolean isError()
    {
        return error;
    }

    public final boolean reportLocation()
    {
        return reportsLocation;
    }

    @Override
    public final String toString()
    {
        // Produces, for example, "ERROR: missing x" or "Warning: missing x".
        return (isError() ? "ERROR" : "Warning") + ": " + getDescription();
    }
}
