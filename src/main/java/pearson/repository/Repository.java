package pearson.repository;

import java.io.File;

/**
 * Types and names together identify entries; the numeric id is another handle to the same entries.
 */
public interface Repository {

    /**
     * The namespace prefix (or scope marker) for internal resources.
     *
     */
    public static final String INTERNAL_NAMESPACE = "int.";

    /**
     * Adds an entry of the given type to the repository without a given name.
     *
     * @param type The type of the entry to add.
     * @return The new repository entry.
     * @see RepositoryEntry
     */
    public RepositoryEntry addAnonymousEntry(final String type);

    /**
     * Returns a new entry for the given type and name.
     */
    public RepositoryEntry addEntry(final String type, final String name);

    /**
     * Records a reference to an entry in another repository, identified by the external
     * repository's name, type and entry name.
     */
    public ExternalEntry addExternalEntry(final String extName, final String extType, final String extEntryName);

    /**
     * Adds an external repository descriptor to the owning repository.
     *
     * @param name The name of the repository to add.
     * @return An external repository descriptor for the named repository.
     */
    public ExternalRepository addExternalRepository(final String name);

    /**
     * Checks whether this repository implementation can read the specified file.
     *
     * @param file The file to test.
     * @return True if the file can be read by this repository; false otherwise.
     */
    public boolean canRead(final File file);

    /**
     * Releases the repository once it has been opened or created.
     */
    public void close();

    /**
     * Determines whether the repository contains the entry with the given numeric identifier.
     *
     * @param id The numeric identity of the entry in question.
     * @return {@code true} if the entry's in the repository; otherwise {@code false}.
     * @see #openEntry(String, String)
     */
    public boolean containsEntry(final int id);

    /**
     * Determines whether the repository contains the entry with the given type and name.
     *
     * @param type The type of the entry being checked.
     * @param name The name of the entry being checked.
     * @return True if the entry exists in the repository; false otherwise.
     * @see #openEntry(String, String)
     */
    public boolean containsEntry(final String type, final String name);

    /**
     * Checks whether this repository contains the specified external entry reference.
     *
     * @param name The name of the external repository.
     * @param type The type of the external entry being referenced.
     * @param entryName The name of the external entry being referenced.
     * @return <code>True</code> if this repository contains the external entry reference; <code>false</code> otherwise.
     */
    public boolean containsExternalEntry(String name, String type, String entryName);

    /**
     * Copies the contents of this repository to the specified one.  The
     * copier's isCopied method determines which entries to copy.
     *
     * @param archive The target repository to which entries will be copied.
     * @param callback The callback to invoke for each copied entry.
     */
    public void copy(final Repository archive, final EntryCopier2 callback);

    /**
     * RepositoryFactory calls this right after construction when making a new repository.
     */
    public void create(final File file);

    public int getEntryID(final String type, final String name);

    public File getPath();

    /**
     * May return null when nothing is registered; ExternalResource.validate treats that as finding
     * no match.
     */
    public FileLocations getSearchStrategy(final ResourceType type);

    public boolean isEncrypted();

    public boolean isOpen();

    public boolean isWritable();

    /**
     * Lists all the entries in this repository that match the specified
     * type, providing their IDs.
     *
     * @param type The type for which entries are being listed.
     * @return The IDs of all the entries matching the search criteria.
     */
    public int[] listEntryIDs(final String type);

    public String[] listEntryNames(final String type);

    /**
     * ExternalResource matches these descriptors by name, ignoring case.
     */
    public ExternalRepository[] listExternalRepositories();

    public ExternalResource[] listExternalResources(final ResourceType type);

    public String[] listTypes();

    public void open(final File file, final boolean readonly);

    public RepositoryEntry openEntry(final int id);

    public RepositoryEntry openEntry(final String type, final String entryName);

    /**
     * Turns validation of resources in this repository on or off.
     */
    public void validate(final boolean enabled);
}
