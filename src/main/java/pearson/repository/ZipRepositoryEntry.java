package pearson.repository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Provides implementation of an entry in a zip file based Registry instance.
 * 
 */
final class ZipRepositoryEntry extends RepositoryEntry
{
    /** The length of the entry in the scratch file. */
    private int length;

    /** Stores whether the entry has been closed. */
    private boolean closed = false;

    /** Stores the existing EntryInputStreams. */
    final Collection<InputStream> streams = new ArrayList<InputStream>();;

    /** Stores the entry output stream. */
    ByteArrayOutputStream outputStream;

    /** Representation of the outer repository that contains this entry . */
    private final ZipRepository repository;

    /** Stores the scratch file used for storing raw bytes. */
    private final RandomAccessFile scratchFile;

    /** The offset into the scratch file for this entry. */
    private long offset;

    /**
     * Creates a new, empty entry within a repository.
     * 
     * @param repository The outer repository of the entry.
     * @param scratchFile The scratch file holding the entry's bytes.
     * @param id the id of the entry.  This will be unique within the enclosing
     * <CODE>Repository</CODE>.
     * @param type The entry's type.
     * @param name The entry's name.
     */
    ZipRepositoryEntry (final ZipRepository repository, final RandomAccessFile scratchFile,
                        final int id, final String type, final String name)
    {
        super(id);
        this.length = 0;
        // A negative offset means the entry has no data in the scratch file.
        this.offset = -1;
        // Calls the superclass setters directly, because the overrides below refuse every change.
        super.setType(type.intern());
        super.setName(name);
        this.repository = repository;
        this.scratchFile = scratchFile;
    }

    /**
     * Constructor.
     * 
     * @param repository The outer repository of the entry.
     * @param scratchFile The scratch file holding the entry's bytes.
     * @param id the id of the entry.
     * @param type The entry's type.
     * @param name The entry's name.
     * @param content The content of the entry.
     */
    ZipRepositoryEntry (final ZipRepository repository, final RandomAccessFile scratchFile,
                        final int id, final String type, final String name, final byte[] content)
    {
        this(repository, scratchFile, id, type, name);
        if (content == null)
        { throw new IllegalArgumentException("Null: contents"); }
        try
        {
            // Appends the content to the end of the shared scratch file.
            this.writeContents(content);
        }
        catch (IOException e)
        {
            throw (IllegalStateException)new IllegalStateException(e.getMessage()).initCause(e);
        }
    }

    /* (non-Javadoc)
     * @see pearson.repository.RepositoryEntry#load()
     */
    @Override
    protected final void load()
    {
        // Once close() has run, every access throws until peek() clears the flag.
        if (this.closed)
        { throw new IllegalStateException("Entry closed."); }
    }

    /* (non-Javadoc)
     * @see pearson.repository.RepositoryEntry#close()
     */
    @Override
    public final void close()
    {
        // Check for closed
        if (this.closed)
            return;
        try
        {
            // Close any output stream
            if (this.outputStream != null)
            {
                // Drops the output stream, so getLength falls back to the stored length.
                this.outputStream.close();
                this.outputStream = null;
            }
            // Close any existing input streams
            final Iterator<InputStream> i = this.streams.iterator();
            while (i.hasNext())
            {
                final InputStream s = i.next();
                // Removed before closing, so a stream whose close throws is not attempted again on
                // a later close().
                i.remove();
                s.close();
            }
        }
        catch (IOException e)
        {
            // When this throws, the entry is not marked closed.
            throw new RepositoryException("Error closing entry streams.", e);
        }
        // Mark as closed
        this.closed = true;
    }
    
    /**
     * Closes the entry when it is garbage collected.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        try
        {
            // Releases any streams still open when the entry is collected.
            this.close();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Returns an <CODE>InputStream</CODE> from the entry. Each call opens a
     * new, distinct <CODE>InputStream</CODE> to avoid potential threading issues.
     * The caller is responsible for calling <CODE>close</CODE> on the resultant
     * <CODE>InputStream</CODE>.
     * 
     * @return The opened <CODE>InputStream</CODE>.
     */
    @Override
    public final InputStream getInputStream()
    {
        // Checkup
        this.load();
        // Check there isn't an output stream open on this entry
        if (outputStream != null)
            throw new RepositoryException ("Output stream is already open on entry " + 
                                           this.getName() + '.');

        // Create the input stream
        final TrackedInputStream eis = new TrackedInputStream(this, this.readContents());
        // Tracked so close() can close the stream if the caller has not.
        this.streams.add(eis);
        return eis;
    }

    /**
     * Returns the length of the entry. A zero value indicates that the entry has no
     * data.
     * 
     * @return The length of the entry.
     */
    @Override
    public final int getLength()
    {
        this.load();
        // While an output stream is open, reports the bytes buffered so far instead of the stored
        // length.
        if (this.outputStream == null)
            return this.length;
        else
            return this.outputStream.size();
    }

    /* (non-Javadoc)
     * @see pearson.repository.RepositoryEntry#getOutputStream()
     */
    @Override
    public final OutputStream getOutputStream()
    {
        // Check for closed
        this.load();
        // Check the repository is writable
        this.repository.checkWritable();
        // Check for an existing output stream
        if ((this.outputStream != null) && this.streams.isEmpty())
            throw new IllegalStateException("Stream already open on entry " + this.getName() + '.');
        // Create the output stream
        this.outputStream = new CaptureOutputStream(this);
        return this.outputStream;
    }

    /**
     * Returns the enclosing <CODE>Repository</CODE> for the entry.
     * 
     * @return The enclosing <CODE>Repository</CODE>.
     */
    @Override
    public final Repository getRepository()
    {
        // Check for closed
        this.load();
        return this.repository;
    }

    /**
     * Performs minimal loading. This allows access to the ID.
     */
    public final void peek()
    {
        // Only clears the closed flag. Streams closed by close() stay closed.
        this.closed = false; // !@#$ PITIFUL HACK
    }

    /**
     * Returns the entry's contents, from the repository cache if present,
     * otherwise from the scratch file.
     */
    public final byte[] readContents()
    {
        this.load();
        // Check the entry is not empty
        final byte[] buf;
        // An entry with no data returns a new empty array.
        if (offset < 0)
        {
            buf = new byte[0];
        }
        else
        {
            byte[] cb = this.repository.cache.get(this.getID());
            if (cb == null)
            {
                cb = new byte[this.length];
                try
                {
                    this.scratchFile.seek(this.offset);
                    this.scratchFile.read(cb);                        
                }
                catch (IOException e)
                {
                    throw new RepositoryException(e);
                }
                // The same array is cached and returned, so callers must not modify it.
                this.repository.cache.put(this.getID(), cb);
            }
            buf = cb;
        }
        return buf;
    }

    /* (non-Javadoc)
     * @see pearson.repository.RepositoryEntry#setName(java.lang.String)
     */
    @Override
    protected final void setName (final String name)
    {
        // Name and type are fixed at construction because the repository's key is built from them.
        throw new UnsupportedOperationException("Changing the name is not permitted.");
    }

    /* (non-Javadoc)
     * @see pearson.repository.RepositoryEntry#setType(java.lang.String)
     */
    @Override
    protected final void setType(final String type)
    {
        throw new UnsupportedOperationException("Changing the name is not permitted.");
    }

    /**
     * Writes the array of bytes to the entry. The array is appended to the
     * scratch file.
     * 
     * @param contents The array of bytes to write to the entry.
     * @throws IOException If problem writing to the scratch file.
     */
    void writeContents(final byte[] contents) throws IOException
    {
        if (this.scratchFile == null)
            throw new IllegalStateException("Attempt to write to empty store.");

        // An empty or missing array marks the entry as having no data
        if ((contents == null) || (contents.length == 0))
        {
            // Marking the entry empty makes readContents skip the cache, so no removal is needed
            // here.
            this.offset = -1;
            this.length = 0;
            return;
        }
        // Remove the cache entry
        this.repository.cache.remove(this.getID());
        // Always appends. Space held by earlier content is never reused, so the scratch file only
        // grows.
        this.offset = this.scratchFile.length();
        this.length = contents.length;
        this.scratchFile.seek(this.offset);
        this.scratchFile.write(contents);
    }
}
