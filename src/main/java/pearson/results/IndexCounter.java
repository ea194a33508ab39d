package pearson.results;

/** Very basic counter that just holds an index. */
final class IndexCounter
{
    /**
     * Final, so the index is fixed at creation.
     */
    final int index;

    /** @param index the index for this counter */
    IndexCounter(int index)
    {
        super();
        this.index = index;
    }
}
