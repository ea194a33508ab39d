package pearson.repository;

import com.dorlera.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Provides a zip file based, non-hierarchical Delivery Repository.
 * 
 */
public final class ZipRepository implements Repository
{
    /** Stores the log4j object. */
    private static final Category log = Logger.getLogger(ZipRepository.class);

    /** The zip output stream. */
    private ZipOutputStream zipOut;

    /** The repository cache. */
    final Map<Integer, byte[]> cache;

    /** Stores the map of entries. */
    private Map<String, ZipRepositoryEntry> entries;

    /** Stores the map of IDs to keys. */
    private Map<Integer, String> idToKey;

    /** Stores the anonymous entries counter. */
    private int anonCounter;

    /** Stores the next entries ID. */
    private int nextId;

    /** Stores the repository file. */
    private File file;

    /** Stores the scratch file used for storing raw bytes. */
    private RandomAccessFile scratchFile;

    /** Stores whether the store has been opened for writing. */
    private boolean writable;

    /**
     * Constructor.
     * 
     */
    public ZipRepository()
    {
        this.anonCounter = 1;
        // Weakly keyed, so cached contents can vanish at any time. Readers then fall back to the
        // scratch file.
        this.cache = new WeakHashMap<>();
        this.entries = new LinkedHashMap<>();
        this.idToKey = new HashMap<>();
        this.nextId = 1;
    }

    /**
     * Adds a new, anonymous <CODE>InternalEntry</CODE> to the repository.
     * 
     * @param type The type of the anonymous <CODE>InternalEntry</CODE> to
     * create.
     * @return The new anonymous <CODE>InternalEntry</CODE>.
     * @throws IllegalArgumentException If <I>type</I> is null or empty.
     */
    public final RepositoryEntry addAnonymousEntry(final String type)
    {
        this.checkWritable();
        // The empty-string check uses equals, so a whitespace-only type is accepted.
        if ((type == null) || ("".equals(type)))
        {
            throw new IllegalArgumentException("Null: type.");
        }
        // Generate a new name
        final String name = "int.anon." + this.anonCounter++;
        // Keys are lowercased, so type and name lookups ignore case.
        final String key = key(type, name);
        // Create the entry
        final ZipRepositoryEntry entry =
            new ZipRepositoryEntry(this, this.scratchFile, this.nextId++, type, name);
        // There is no duplicate check here, unlike addEntry.
        this.entries.put(key, entry);
        this.idToKey.put(entry.getID(), key);
        // Return the entry
        return entry;
    }

    /**
     * Creates a new, embedded entry in the repository.
     * <P>
     * If an entry exists with the same <I>type</I> and <I>name</I>, a <CODE>
     * UniqueEntryException</CODE> is thrown.
     * 
     * @param type The new entry's <I>type</I>.
     * @param name The new entry's <I>name</I>.
     * @return The new entry.
     * @throws IllegalArgumentException If the arguments fail one or more checks.
     */
    public final RepositoryEntry addEntry(final String type, final String name)
    {
        this.checkWritable();
        // Check arguments
        if ((type == null) || ("".equals(type)))
        {
            throw new IllegalArgumentException("Null: type.");
        }
        if ((name == null) || ("".equals(name)))
        {
            throw new IllegalArgumentException("Null: name.");
        }
        // Check for illegal name
        if (name.startsWith("int."))
        {
            // Names beginning with "int." are reserved for anonymous entries.
            throw new IllegalArgumentException("Reserved name: \"" + name + "\".");
        }
        // Check for existing entry
        final String key = key(type, name);
        // Duplicates are detected on the lowercased key, so "A"/"x" and "a"/"X" collide.
        if (this.entries.containsKey(key))
        {
            throw new UniqueEntryException("Entry " + type + ':' + name + " already exists.");
        }
        // Create the entry
        final ZipRepositoryEntry entry =
            new ZipRepositoryEntry(this, this.scratchFile, this.nextId++, type, name);
        this.entries.put(key, entry);
        this.idToKey.put(entry.getID(), key);
        // Return the entry
        return entry;
    }

    /**
     * Adds an external entry. Zip repositories do not support external entries so this
     * method will throw an exception if it is executed.
     *
     * @param type The type of the entry.
     * @param name The name of the entry.
     * @param repository The repository id.
     * @return no value. This method always throws an exception.
     * @throws UnsupportedOperationException Always thrown because this method should not be executed.
     */
    public final ExternalEntry addExternalEntry(final String type, final String name, final String repository)
    {
        throw new UnsupportedOperationException ("External repositories not supported.");
    }

    /**
     * Adds a reference to an external repository. Zip repositories do not
     * support external repositories so this method always throws an exception.
     *
     * @param name The name of the external repository.
     * @return no value. This method always throws an exception.
     * @throws UnsupportedOperationException Always thrown.
     */
    public final ExternalRepository addExternalRepository(final String name)
    {
        throw new UnsupportedOperationException("External repositories not supported.");
    }

    /**
     * Checks whether a file conforms to this type of <CODE>Repository</CODE>,
     * i.e. whether it can be opened as a zip file.
     * 
     * @param file The <CODE>File</CODE> object to be examined.
     * @return <CODE>true</CODE> if the specified <CODE>File</CODE> is consistent
     * with the format required by this derivative; <CODE>false</CODE> otherwise.
     */
    public final boolean canRead(final File file)
    {
        ZipFile zip = null;
        try
        {
            // Any failure to open, including a missing file or a non-zip file, counts as
            // unreadable.
            zip = new ZipFile(file);
            return true;
        }
        catch (final Throwable t)
        {
            return false;
        }
        finally
        {
            try
            {
                if (zip != null)
                {
                    zip.close();
                }
            }
            catch (final IOException e)
            {
                throw (IllegalStateException)new IllegalStateException(e.getMessage()).initCause(e);
            }
        }
    }

    /**
     * Checks that the <CODE>Repository</CODE> is open.
     * <P>
     * If the <CODE>Repository</CODE> is not open, an <CODE>
     * IllegalStateException</CODE> is thrown.
     */
    private void checkOpen()
    {
        if (this.file == null)
        {
            throw new IllegalStateException("Repository not open.");
        }
    }

    /**
     * Checks that the <CODE>Repository</CODE> is writable.
     * <P>
     * If the <CODE>Repository</CODE> is not writable, an <CODE>
     * IllegalStateException</CODE> is thrown.
     */
    final void checkWritable()
    {
        this.checkOpen();
        if (!this.writable)
        {
            throw new IllegalStateException("Repository not writable: \"" + this.file + "\".");
        }
    }

    /**
     * Closes the repository.
     * <P>
     * When the database is closed, all database entries are flushed to disk.
     */
    public final void close()
    {
        // Closing a repository that is not open does nothing.
        if (this.file == null)
        {
            return;
        }
        if (this.writable)
        {
            try
            {
                // Cycle through all entries
                for (ZipRepositoryEntry e : this.entries.values())
                {
                    // Close any open streams, then peek the entry so it can be read
                    e.close();
                    // The close above marks the entry closed. peek clears that flag so
                    // readContents below does not throw.
                    e.peek();

                    // Write the entry
                    final String s = e.getID() + "-!-" + e.getType() + "-!-";
                    final String originalName = e.getName();
                    // Example: "a/b:c" becomes "a;#047&b;#058&c". open reverses these
                    // replacements.
                    final String safeName = e.getName().replaceAll("/", ";#047&")
                                                       .replaceAll("\\\\", ";#092&")
                                                       .replaceAll(":", ";#058&");
                    if(!FileUtil.isSafeName(safeName))
                    {
                        throw new IllegalStateException("Failure to encode safe name: '"+originalName+"'.");
                    }
                    this.zipOut.putNextEntry(new ZipEntry(s + safeName));
                    this.zipOut.write(e.readContents());
                        
                    e.close();
                    this.zipOut.closeEntry();
                }
                // ZipOutputStream refuses to finish a zip with no entries. This marker, skipped by
                // open, keeps an empty repository writable.
                if(this.entries.isEmpty())
                {
                    this.zipOut.putNextEntry(new ZipEntry("noentriesseirtneon"));
                    this.zipOut.closeEntry();
                }
            }
            catch (Exception e)
            {
                throw new RepositoryException(e);
            }
            finally
            {
                // Runs even when writing fails, so the output stream and scratch file are always
                // released here.
                try
                {
                    if (this.zipOut != null)
                    {
                        this.zipOut.close();
                    }
                    if (this.scratchFile != null)
                    {
                        this.scratchFile.close();
                    }
                }
                catch (IOException e)
                {
                    throw new RepositoryException(e);
                }
            }
        }
        // Dereference
        this.zipOut = null;
        this.cache.clear();
        this.entries = new LinkedHashMap<>();
        this.idToKey = new HashMap<>();
        this.nextId = 1;
        this.anonCounter = 0;
        this.file = null;
        this.writable = false;
    }

    /**
     * Checks whether the repository contains an entry with the specified
     * internal identifier.
     * <P>
     * An <CODE>IllegalArgumentException</CODE> is thrown if <I>id</I> is &lt;=
     * 0.
     * 
     * @param id The id of the entry to check.
     * @return <CODE>true</CODE> if the entry exists; false <CODE>false</CODE>
     * otherwise.
     * @throws IllegalArgumentException If <I>id</I> is &lt;= 0.
     */
    public final boolean containsEntry(final int id)
    {
        // Check arguments
        if (id <= 0)
        {
            // IDs start at 1, so zero and negatives are rejected rather than reported as absent.
            throw new IllegalArgumentException(id + " <= 0");
        }
        // Checkup
        this.checkOpen();
        // Find the entry
        return this.idToKey.containsKey(id);
    }

    /**
     * Checks whether the repository contains an entry with the specified
     * <I>type</I> and <I>name</I>.
     * 
     * @param type The entry type to check for.
     * @param name The entry name to check for.
     * @return <CODE>true</CODE> if the entry exists; false <CODE>false</CODE>
     * otherwise.
     */
    public final boolean containsEntry(final String type, final String name)
    {
        // Checkup
        this.checkOpen();
        // Find the entry
        return this.entries.containsKey(key(type, name));
    }

    /**
     * Returns whether an external entry is present. Zip repositories do not
     * support external entries, so this always returns <CODE>false</CODE>.
     *
     * @param type The entry type to check for.
     * @param name The entry name to check for.
     * @param repository The name of the external repository to check.
     * @return <CODE>false</CODE>.
     */
    public final boolean containsExternalEntry(final String type, final String name, final String repository)
    {
        // Checkup
        this.checkOpen();
        // Find the entry
        return false;
    }

    /**
     * Copies the entries of another repository into this, empty, repository.
     * External entries of the source are not copied.
     *
     * @param source The <CODE>Repository</CODE> from which to copy the entries.
     * @param entryCopier Decides which entries are copied and copies them; a
     * default copier is used if <CODE>null</CODE>.
     * @throws IllegalArgumentException If <I>source</I> is <CODE>null</CODE> or
     * not open.
     * @throws IllegalStateException If this repository is not empty.
     */
    public final void copy(final Repository source, final EntryCopier2 entryCopier)
    {
        // Checkup
        this.checkWritable();
        // Check source is valid
        if (source == null)
        {
            throw new IllegalArgumentException("Null: source");
        }
        if (!source.isOpen())
        {
            throw new IllegalArgumentException("Source repository not open.");
        }
        // Check there are no other entries in this repository
        final String[] types = this.listTypes();
        // Copying is only allowed into an empty repository, so source IDs cannot clash with
        // existing ones.
        if (types.length > 0)
        {
            throw new IllegalStateException("Repository not empty.");
        }
        // Gather entry IDs
        final List<Integer> ids = new ArrayList<>(1000);
        for (String type : source.listTypes())
        {
            for (int id : source.listEntryIDs(type))
            {
                ids.add(id);
            }
        }
        // Check for external repositories
        if (source.listExternalRepositories().length > 0)
        {
            log.info("External entries not copied due to lack of support in destination repository."); 
        }
        // Sort the IDs into order
        Collections.sort(ids);
        // Write each entry into the repository
        EntryCopier2 actualEntryCopier = null;
        if(entryCopier == null)
        {
            // A null copier falls back to the default EntryCopier.
            actualEntryCopier = new EntryCopier();
        }
        else
        {
            actualEntryCopier = entryCopier;
        }
        for (int id : ids)
        {
            // Open the next entry
            final RepositoryEntry srcEntry = source.openEntry(id);
            if (actualEntryCopier.isCopied(srcEntry))
            {
                // Create the destination
                final ZipRepositoryEntry e =
                    new ZipRepositoryEntry(this, this.scratchFile, srcEntry.getID(), srcEntry
                        .getType(), srcEntry.getName());
                
                // Copy the entry
                actualEntryCopier.copy(srcEntry, e);
    
                // Save the entry for later writing
                final String key = key(srcEntry.getType(), srcEntry.getName());
                this.entries.put(key, e);
                this.idToKey.put(e.getID(), key);
                // Moves the next ID past every copied ID so later additions do not reuse one.
                if (this.nextId <= e.getID())
                {
                    this.nextId = e.getID() + 1;
                }
                if (e.getName().startsWith("int.anon.") && (this.anonCounter <= e.getID()))
                {
                    this.anonCounter = e.getID() + 1;
                }
    
                // Close the repository entry
                e.close();                
            }
            // Close the source entry
            srcEntry.close();
        }
    }

    /**
     * Creates a new, writable <CODE>Repository</CODE> in the specified file,
     * replacing any existing file.
     * 
     * @param file The <CODE>File</CODE> to create.
     */
    public final void create(final File file)
    {
        // Double check
        if (this.file != null)
            throw new IllegalStateException("Already Open: file");
        if (file == null)
            throw new IllegalArgumentException("Null: file");
        // Create a new file
        if (file.exists() && !file.delete())
            throw new RepositoryException("Failed to overwrite file: \"" + file + "\".");
        try
        {
            if (!file.createNewFile())
            {
                throw new RepositoryException("Failed to reate file: \"" + file + "\".");
            }
        }
        catch (IOException e)
        {
            throw new RepositoryException(e);
        }
        try
        {
            this.zipOut = new ZipOutputStream(new FileOutputStream(file));
        }
        catch (IOException e)
        {
            throw new RepositoryException(e);
        }
        // Create the scratch file
        this.createScratchFile();
        // Set Zip location
        this.file = file;
        this.writable = true;
    }

    /**
     * Create the scratch file.
     *
     */
    private void createScratchFile()
    {
        try
        {
            final File scratch = File.createTempFile("scratch", ".repo");
            // The scratch file lives only for this JVM run.
            scratch.deleteOnExit();
            this.scratchFile = new RandomAccessFile(scratch, "rw");
            final FileChannel scratchFileChannel = this.scratchFile.getChannel();
            // Takes an exclusive lock on the whole scratch file, held until the RandomAccessFile
            // is closed.
            scratchFileChannel.lock();
        }
        catch (IOException e)
        {
            throw new RepositoryException(e);
        }
    }

    /**
     * Returns the internal ID of the <I>type</I>/<I>name</I> pair if it exists.
     * <P>
     * A zero value is returned if the <I>type</I>/<I>name</I> pair does not
     * exist.
     * 
     * @param type The type of the entry to search for.
     * @param name The name of the entry to search for.
     * @return The ID.
     */
    public final int getEntryID(final String type, final String name)
    {
        // Does not call checkOpen.
        final String key = key(type, name);
        if (this.entries.containsKey(key))
        {
            // Peak the entry
            final ZipRepositoryEntry e = this.entries.get(key);
            // peek lets a closed entry report its ID. The entry is closed again before returning.
            e.peek(); // !@#$ Pitiful, PITIFUL HACK.
            final int id = e.getID();
            e.close();
            return id;
        }
        // Zero means absent, because real IDs start at 1.
        return 0;
    }

    /**
     * Returns the repository's path.
     * 
     * @return The path.
     */
    public final File getPath()
    {
        // Checkup
        this.checkOpen();
        return this.file;
    }

    /**
     * Search strategies are not supported by zip repositories.
     *
     * @param type The type of strategy required.
     * @return <CODE>null</CODE>.
     */
    public final FileLocations getSearchStrategy(final ResourceType type)
    {
        // Always null, since zip repositories have no search strategies.
        return null;
    }
    
    /**
     * Returns whether the object database is encrypted.
     * 
     * @return <CODE>true</CODE> if the database is encrypted; <CODE>false</CODE>
     * otherwise.
     */
    public final boolean isEncrypted()
    {
        return false;
    }

    /**
     * Returns a boolean indicating whether the repository is open.
     * 
     * @return <I>true</I> if the repository is open; <I>false</I> otherwise.
     */
    public final boolean isOpen()
    {
        return (this.file != null);
    }

    /**
     * Returns a boolean indicating whether the repository is writable
     * 
     * @return <I>true</I> if the repository is writable; <I>false</I> otherwise.
     */
    public final boolean isWritable()
    {
        return this.writable;
    }

    /**
     * Lists entry IDs of the specified type.
     * <P>
     * If no entries of the specified type are found, an empty array is returned.
     * <P>
     * To list entry names use the method
     * {@link #listEntryNames(String)}.
     * 
     * @param type The entry type whose IDs are to be listed.
     * @return The list of entry IDs of the specified type. An empty array is
     * returned if no entries are found for the type. 
     */
    public final int[] listEntryIDs(final String type)
    {
        this.checkOpen();
        // Check type is OK
        if (type == null)
        {
            throw new IllegalArgumentException("Null: type");
        }
        // Create list
        final List<Integer> r = new ArrayList<Integer>(this.entries.size());
        // Search for entries
        for (ZipRepositoryEntry e : this.entries.values())
        {
            // Peak the entry
            e.peek(); // !@#$ Pitiful, PITIFUL HACK.
            // Type matching ignores case. Results follow insertion order.
            if (type.equalsIgnoreCase(e.getType()))
            {
                r.add(e.getID());
            }
            // Close it
            e.close();
        }
        // Return the result
        final int[] n = new int[r.size()];
        for (int k = 0; k < n.length; k++)
        {
            n[k] = r.get(k);
        }
        return n;
    }

    /**
     * Lists entry names of the specified type.
     * <P>
     * If no entries of the specified type are found, an empty array is returned.
     * <P>
     * To list entry IDs use the method
     * {@link #listEntryIDs(String)}.
     * 
     * @param type The entry type whose names are to be listed.
     * @return The list of entry names of the specified type. An empty array is
     * returned if no entries are found for the type. 
     */
    public final String[] listEntryNames(final String type)
    {
        this.checkOpen();
        // Check type is OK
        if (type == null)
        {
            throw new IllegalArgumentException("Null: type");
        }
        // Create list
        final List<String> r = new ArrayList<String>(this.entries.size());
        // Search for entries
        for (ZipRepositoryEntry e : this.entries.values())
        {
            // Peak the entry
            e.peek(); // !@#$ Pitiful, PITIFUL HACK.
            // Type matching ignores case, with results in insertion order.
            if (type.equalsIgnoreCase(e.getType()))
            {
                r.add(e.getName());
            }
            // Close it
            e.close();
        }
        // Return the result
        return r.toArray(new String[r.size()]);
    }

    /**
     * Lists the external repositories referred to by this repository; always
     * empty for zip repositories.
     */
    public final ExternalRepository[] listExternalRepositories()
    {
        // Checkup
        this.checkOpen();

        return new ExternalRepository[0];
    }

    /**
     * Returns the external resources of the given type; always empty for zip
     * repositories.
     * 
     * @param type The resource type to query for.
     * @return An empty array.
     */
    public final ExternalResource[] listExternalResources(
        final ResourceType type)
    {
        // Checkup
        if (type == null)
            throw new IllegalArgumentException("Null: type");
        this.checkOpen();

        return new ExternalResource[0];
    }

    /**
     * Returns the types recorded in the repository.
     * <P>
     * If no entries are present, an empty array is returned.
     */
    public final String[] listTypes()
    {
        // Check the repository is open
        this.checkOpen();
        // Create list
        final Set<String> types = new LinkedHashSet<String>();
        // Search for entries
        for (ZipRepositoryEntry e : this.entries.values())
        {
            // Peak the entry
            e.peek(); // !@#$ Pitiful, PITIFUL HACK.
            // Types are lowercased and deduplicated, keeping first-seen order.
            types.add(e.getType().toLowerCase());
            // Close it
            e.close();
        }
        // Return the result
        return types.toArray(new String[types.size()]);
    }

    /**
     * Creates a key from type and name.
     * 
     * @param type The entry type.
     * @param name The entry name.
     * @return The lower-cased lookup key.
     */
    private static String key (final String type, final String name)
    {
        // Example: type "Img" and name "Logo" give the key "img-!-logo".
        return (type + "-!-" + name).toLowerCase();
    }

    /**
     * Opens a <CODE>Repository</CODE> from the specified dataset.
     * 
     * @param file The <CODE>File</CODE> argument to be parsed.
     * @param writable Whether the repository zip file should be opened for
     * writing.
     */
    public final void open(final File file, final boolean writable)
    {
        // Double check
        if (this.file != null)
        { throw new IllegalStateException("Repository already open."); }
        if (file == null)
        { throw new IllegalArgumentException("Null: file"); }
        // Create the scratch file
        this.createScratchFile();
        // Open zip file and cycle through all its entries
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(file);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements())
            {
                byte[] buf;
                final ZipEntry zippedEntry = entries.nextElement();
                try
                {
                    final FilterInputStream in = new BufferedInputStream(zipFile.getInputStream(zippedEntry));
                    buf = new byte[(int) zippedEntry.getSize()];
                    in.read(buf);
                }
                catch (IOException e)
                {
                    throw new RepositoryException(e);
                }
                // Parse the entry's header
                final String header = zippedEntry.getName();
                // The placeholder written for an empty repository carries no data.
                if (!header.equals("noentriesseirtneon"))
                {
                    final String[] split = header.split("-!-");
                    // A name not in "<id>-!-<type>-!-<name>" form fails here with an unchecked
                    // exception.
                    final int id = new Integer(split[0]);
                    final String type = split[1],
                                 name = split[2]
                                            .replaceAll(";#047&", "/")
                                            .replaceAll(";#092&", "\\\\")
                                            .replaceAll(";#058&", ":");

                    // Store the entry
                    if(name.startsWith("int.anon.") && (this.anonCounter <= id)) 
                    	this.anonCounter = id + 1;
                    // Keeps the next ID above every loaded ID.
                    if(this.nextId <= id) 
                    	this.nextId = id + 1;
                    // Copies the entry's bytes into the scratch file.
                    final ZipRepositoryEntry e = new ZipRepositoryEntry(this, this.scratchFile, id, type, name, buf);
                    final String key = key(type, name);
                    this.entries.put(key, e);
                    this.idToKey.put(e.getID(), key);
                }
            }
        }
        catch (IOException e)
        {
            throw new RepositoryException(e);
        }
        finally
        {
            try
            {
                if (zipFile != null)
                {
                    zipFile.close();
                }
            }
            catch (IOException e)
            {
                throw new RepositoryException(e);
            }
        }
        // Create the zip output stream
        try
        {
            // Only after the zip is fully read and closed. FileOutputStream truncates the file, so
            // until close() rewrites it the contents exist only in the scratch file.
            if (writable)
            {
                this.zipOut = new ZipOutputStream(new FileOutputStream(file));
            }
        }
        catch (IOException e)
        {
            throw new RepositoryException(e);
        }
        // Set the zip file
        this.file = file;
        this.writable = writable;
    }

    /**
     * Opens the entry with the specified internal identifier. This should be
	 * identical to {@link #openEntry(String, String)}.  It is recommended that 
	 * <I>id</I> values should be obtained via explict calls the
	 * <CODE>listEntryIDs</CODE> to ensure that that the requested <I>id</I>
	 * exists.
     * 
     * @param id The internal ID of the entry to open.
     * @return The opened entry.
     * @throws IllegalArgumentException If <I>id</I> is &lt;= 0.
     * @throws NoSearchStrategyException If no entry with the specified <I>id</I>
     * exists in the <CODE>Repository</CODE>.
     */
    public final RepositoryEntry openEntry(final int id)
    {
        // Checkup
        this.checkOpen();
        // Check arguments
        if (id <= 0)
        {
            throw new IllegalArgumentException(id + " <= 0");
        }
        // Find the entry
        // !@#$ Pitiful, PITIFUL implementation.
        if (!this.idToKey.containsKey(id))
        {
            // An unknown ID raises NoSearchStrategyException, not IllegalArgumentException.
            throw new NoSearchStrategyException("Entry with id (" + id + ") not found.");
        }
        // Peak the entry (!@#$ Pitiful, PITIFUL HACK).
        final ZipRepositoryEntry e = this.entries.get(this.idToKey.get(id));
        // Returns the stored instance with its closed flag cleared.
        e.peek();
        return e;
    }
    
    /**
     * This method is a no-op for zip repositories.
     *
     * @param setting Ignored.
     */
    public final void validate(boolean setting)
    {
			// Does nothing for zip repositories.
			return; 
    }

    /**
     * Opens the entry with the specified <I>type</I> and <I>name</I>.
     * It is recommended that <I>type</I> values should be obtained via explict
     * calls the <CODE>listTypes</CODE> to ensure that that the requested
     * <I>type</I> exists.
     * <P>
     * Repeatedly calling this method on an existing entry does not guarantee
     * that the same object reference will be returned for each call.
     * 
     * @param type The type of the entry to open.
     * @param name The name of the entry to open.
     * @return The opened entry.
     * @throws NoSearchStrategyException If no entry matching the specified
     * <I>type</I> and <I>name</I> is found.
     */
    public final RepositoryEntry openEntry(final String type, final String name)
    {
        // Checkup
        this.checkOpen();
        // Check arguments
        if (type == null)
        {
            throw new IllegalArgumentException("Null: type");
        }
        if (name == null)
        {
            throw new IllegalArgumentException("Null: name");
        }
        // Find the entry
        final String key = key(type, name);
        // Lookup uses the lowercased key, so type and name match regardless of case.
        if (!this.entries.containsKey(key))
        {
            throw new NoSearchStrategyException("Entry with type (" + type + ") and (" + name + ") not found.");
        }
        // Peak the entry (!@#$ Pitiful, PITIFUL HACK).
        final ZipRepositoryEntry e = this.entries.get(key);
        // Returns the stored instance with its closed flag cleared.
        e.peek();
        return e;
    }
}
