package pearson.repository;

import com.dorlera.util.Validator;

import java.io.File;

/**
 * Matches a file instance to a name.  Only a base name (without a parent) can match; the
 * comparison is case-insensitive.  A name that includes a parent never matches.
 *
 */
public final class FileNameCriteria implements Criteria<File> {

    /** The file name to match. */
    private final String fileName;

    /**
     * Constructs a new filename criteria instance.  This just establishes the name
     * to match, and enables this criteria instance to compare filenames.
     *
     * @param name The name to use for matching.
     */
    public FileNameCriteria(final String name) {
        // A null name is rejected here, so matches never compares against null.
        Validator.requireNonNull("fileName", name);
        this.fileName = name;
    }

    /**
     * Determines whether the specified target matches this criteria.  The source
     * must be a file, the filename of this criteria must have no parent name,
     * and the source's name must equal the filename, ignoring case.
     *
     * @param source The source file to compare to the filename.
     * @return Whether the target matches.
     */
    @Override
    public final boolean matches(final File source) {

        Validator.requireNonNull("source", source);
        final File path;
        // Directories never match. A criteria name with a parent, such as "a/b.dat", never matches
        // any file. The parsed path is kept only for the parent check.
        return source.isFile() && ((path = new File(fileName)).getParent() == null) ? source.getName().equalsIgnoreCase(fileName) : false;
    }

    /**
     * Formats this criteria as a string.  This is not localized.
     *
     * @return A string representation of this criteria.
     */
    @Override
    public final String toString() {

        return String.format("[FileNameCriteria: fileName = %s]", fileName);
    }
}
