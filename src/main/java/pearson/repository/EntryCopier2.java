package pearson.repository;

/**
 * Copies a container entry from one instance to another.
 *
 */
public interface EntryCopier2 {

    /**
     * Copies the specified source entry to the given target entry.
     *
     * @param source The source repository entry.
     * @param target The target repository entry.
     */
    public void copy(final RepositoryEntry source, final RepositoryEntry target);

    /**
     * Decides whether copy transfers the given entry.
     */
    public boolean isCopied(final RepositoryEntry entry);
}
