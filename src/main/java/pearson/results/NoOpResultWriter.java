package pearson.results;

/**
 * No-operation {@link Writable}.
 */
public class NoOpResultWriter implements Writable
{
    //
    // Methods =============================================================================
    //

    /**
     * @see pearson.results.Writable#write()
     */
    @Override
    public void write()
    {
        // intentionally does nothing
    }
}
