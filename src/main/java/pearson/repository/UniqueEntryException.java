package pearson.repository;

/**
 * An exception raised when code tries to add to a Repository an entry
 * that is already present in the underlying database.
 * 
 */
public class UniqueEntryException extends RepositoryException {
    /**
     * Thrown by ZipRepository.addEntry when the lowercased type-and-name key is already present.
     */
    public UniqueEntryException(final String message) {
        super(message);
    }
}
