package vue.exam.core.content;

import java.util.Collection;
import java.util.HashSet;

import pearson.repository.ExternalRepository;

/**
 * A simple class that manages on/off toggling for a collection of external repositories
 */

final class ValidationToggles {

    private final Collection<String> checkedNames = new HashSet<String>();

    private final Collection<String> disabledNames = new HashSet<String>();

    /**
     * Takes effect only for repositories not yet passed to applyValidation, since each name is
     * applied once.
     */
    final void disableValidation(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        }
        disabledNames.add(name);
    }

    final void enableValidation(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        }
        disabledNames.remove(name);
    }

    /**
     * Applies validation to the repository, if this is the first time it has been seen
     * @param repository The repository to evaluate
     * @return the final state of the validation, enabled or disabled
     */
    final boolean applyValidation(final ExternalRepository repository) {
        if (repository == null) {
            throw new IllegalArgumentException("Null: externalRepository");
        }

        final String name = repository.getName();
        // The toggle is applied to each repository name only the first time; later calls return
        // the repository's current state, even if disable or enable was called since.
        if (!checkedNames.contains(name)) {
            repository.setValidationEnabled(!disabledNames.contains(name));
            checkedNames.add(name);
        }

        return repository.isValidationEnabled();

    }

}
