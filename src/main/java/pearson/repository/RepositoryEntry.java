package pearson.repository;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description of and abstraction for an entry (or record) in a repository.
 *
 */
public abstract class RepositoryEntry {

    /**
     * The numeric ID of the resource.
     *
     */
    private final int id;

    /**
     * The resource type token.
     *
     */
    private String type;

    /**
     * The name of the resource.
     *
     */
    private String name;

    /**
     * Constructs a new entry instance with the specified ID.
     *
     * @param id The numeric identity of the entry.
     */
    protected RepositoryEntry(final int id) {

        // The id is fixed, while name and type are set later through the setters.
        this.id = id;
    }

    /**
     * Closes the entry, providing a place for the implementor to release resources held by
     * the instance.
     */
    public abstract void close();

    /**
     * Reloads repository entry data.  Called before the entry's ID, name or type are read or set.
     */
    protected abstract void load();

    /**
     * Returns the unchanging numeric identity of the entry, after reloading the entry.
     *
     * @return The numeric identity of the entry.
     */
    public int getID() {

        // load runs even though the id never changes, so subclass side effects happen on every
        // read.
        load();
        return id;
    }

    /**
     * Gets a stream for reading the entry's data.
     *
     * @return An <code>InputStream</code> for reading the resource's data.
     */
    public abstract InputStream getInputStream();

    /**
     * Gets the length, in bytes, of the entry.
     *
     * @return The length of this entry, in bytes.
     */
    public abstract int getLength();

    /**
     * Gets the name of the entry.
     *
     * @return The entry name.
     */
    public String getName() {

        load();
        return name;
    }

    /**
     * Gets a stream for writing the entry's data.
     *
     * @return An <code>OutputStream</code> for writing the resource's data.
     */
    public abstract OutputStream getOutputStream();

    /**
     * Gets the repository that owns this entry.
     *
     * @return The repository that owns this entry.
     */
    public abstract Repository getRepository();

    /**
     * Gets the entry type.  The meaning of the type depends on the repository
     * implementation.
     *
     * @return The resource type.
     */
    public String getType() {

        load();
        return type;
    }

    /**
     * Sets the name of the entry, after reloading the entry.
     *
     * @param name The name of the entry.
     */
    protected void setName(final String name) {

        load();
        // Reloading comes before the null check, so load runs even when the argument is rejected.
        if(name == null) throw new IllegalArgumentException("Null: name.");
        this.name = name;
    }

    /**
     * Sets the entry type, after reloading the entry.
     *
     * @param type The resource type.
     */
    protected void setType(final String type) {

        load();
        if (type == null) throw new IllegalArgumentException("Null: type.");
        this.type = type;
    }

    /**
     * Provides a String representation of this object.
     *
     * @return A String representing this entity.
     */
    @Override
    public String toString() {

        // The fields are read directly, so toString never triggers load and may show null name or
        // type.
        return "Entry(" + type + ", " + name + "):" + id;
    }
}
