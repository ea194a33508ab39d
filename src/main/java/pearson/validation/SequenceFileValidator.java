package pearson.validation;

import com.dorlera.util.FileUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Checks the identifiers that an external sequence file names for the characters that are not
 * allowed in a name ({@link FileUtil#unsafeCharacters()}).
 */
public final class SequenceFileValidator {

    /**
     * Static methods only.
     */
    private SequenceFileValidator() {
    }

    /**
     * Return the characters of the given identifier that a sequence file does not allow, each
     * once, in the order in which they first appear; empty when the identifier is valid.
     */
    public static Collection<String> findInvalidCharacters(String identifier) {
        // A null identifier throws NullPointerException at length().
        final String unsafe = FileUtil.unsafeCharacters();
        // A LinkedHashSet drops repeats and keeps first-appearance order: if x and y are unsafe,
        // "axbyx" yields [x, y].
        final Set<String> invalid = new LinkedHashSet<String>();
        for (int i = 0; i < identifier.length(); i++) {
            // Checks each char on its own, so each half of a surrogate pair is tested separately.
            if (unsafe.indexOf(identifier.charAt(i)) >= 0) {
                invalid.add(String.valueOf(identifier.charAt(i)));
            }
        }
        return invalid;
    }
}
