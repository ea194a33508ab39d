package pearson.results;

/**
 * Something that writes out its results.
 */
public interface Writable
{
    /**
     * Takes no arguments and returns nothing, so each implementation decides where its results go.
     */
    void write();
}
