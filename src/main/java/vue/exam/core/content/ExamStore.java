/*
 * Wraps a repository of typed, named entries as an exam content store, turning content nodes and
 * metadata records into entry bytes with an Encoder and back with an ObjectStreamDecoder that is
 * driven by a class-id table. The constructor either initializes an empty repository with its
 * internal type-table and address-space entries or adopts an existing one, and then asks
 * DescriptorCache for the context that pairs the repository with its table. Reads locate entries
 * by ContentKey, which is an address space plus an entry id. They then replace reference nodes
 * with their targets and splice object-bank contents into the parent, recording each expanded bank
 * so that support-file and metadata lookups can later search it. Writes encode with the main
 * store's table, and close and copy write that table back to its internal entry when it is dirty.
 */
package vue.exam.core.content;

import com.dorlera.util.Enumerations;
import com.dorlera.util.IdGenerator;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;
import pearson.repository.EntryCopier2;
import pearson.repository.ExternalEntry;
import pearson.repository.Repository;
import pearson.repository.RepositoryEntry;
import pearson.repository.RepositoryException;
import pearson.repository.RepositoryFactory;
import pearson.repository.StrategyRegistry;
import pearson.repository.MultiReferenceException;
import pearson.repository.SearchException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * ExamStore implementation of {@linkplain ContentRepository}
 *
 */
public final class ExamStore
    implements ContentRepository
{
    ////////////////////////////////////////////////////////////
    //  Constants
    ////////////////////////////////////////////////////////////

    /**
     * Canonical entry address space entry name.
     */
    public static final String NAME_ADDRESS_SPACE = "AddressSpace";
    /**
     * Canonical type table entry name.
     */
    public static final String NAME_TYPE_TABLE = "TypeTable";

    /**
     * Type token for internal repository objects (e.g. address space, type table).
     */
    public static final String TYPE_INTERNAL = ".internal";

    /**
     * Prefix for metadata record entry types (actual types are <i>&quot;{@value}[type-name]&quot;</i>).
     */
    public static final String TYPE_METADATA_PREFIX = ".meta.";

    ////////////////////////////////////////////////////////////////
    // Class constants
    ////////////////////////////////////////////////////////////

    /* Shared empty byte array returned for zero-length entries. */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /* Random number generator for random assessment selection. */
    private static final Random random = new Random();

    /* Shared empty name array. */
    private static final String[] EMPTY_NAMES = new String[0];

    ////////////////////////////////////////////////////////////
    //  Instance variables
    ////////////////////////////////////////////////////////////

    /* Maps repositories, address spaces and keys to their contexts. Visible to related classes. */
    final DescriptorCache repositoryBridge = new DescriptorCache();

    /* Closed flag, preventing any usage after closure. */
    private boolean closed;

    /* Target repository. */
    private final ContextPair store;

    /* Object banks that have been expanded into loaded content. */
    private final Set<NamedResource> openObjectBanks = new HashSet<>(10);

    /* Per-type validation toggles, consulted when writing external references. */
    private final ValidationToggles validation = new ValidationToggles();

    ////////////////////////////////////////////////////////////
    //  Implementation
    ////////////////////////////////////////////////////////////

    private ExamStore(final Repository target, final boolean init)
    {
        // The constructor is reached only through create, open, copy and transform, so every
        // instance passes this null check before any repository access.
        if(target == null)
            throw new IllegalArgumentException("Null: target");

        // Set up store's initial state. (i.e. Init from scratch)
        if(init)
        {
            // indication keeps the first wrapped failure so that the finally block can rethrow it
            // rather than replace it with a failure from closing the entry.
            ContentException2 indication = null;
            RepositoryEntry entry = null;

            try
            {
                // An existing type-table entry marks the repository as already initialized; the
                // IllegalArgumentException thrown here is caught below and reaches the caller
                // wrapped in ContentException2.
                if(target.containsEntry(TYPE_INTERNAL, NAME_TYPE_TABLE))
                    throw new IllegalArgumentException("Cannot initialize a non-empty store.");

                // The type table starts empty; its entry is closed at once because only its
                // existence matters until flushTypeTable writes real data into it.
                target.addEntry(TYPE_INTERNAL, NAME_TYPE_TABLE).close();

                // Use the first four bytes of a fresh id as address space value.
                entry = target.addEntry(TYPE_INTERNAL, NAME_ADDRESS_SPACE);
                // Four bytes are copied, so IdGenerator.nextBytes() must return at least four; a
                // shorter array makes arraycopy throw, and that failure is wrapped like any other.
                final byte[] buff = new byte[4];
                System.arraycopy(IdGenerator.nextBytes(), 0, buff, 0, buff.length);
                // The hex text of the four bytes is stored through String.getBytes(), which uses
                // the platform default charset.
                entry.getOutputStream().write(StringUtils2.toHex(buff).getBytes());
            }
            catch(Exception ex)
            {
                // Every failure, including the non-empty check, is wrapped.
                indication =
                    new ContentException2("Failed to initialize the new store", ex);
                // Throwing from the catch block still runs the finally block, so the address-space
                // entry is closed if it had been opened.
                throw indication;
            }
            finally
            {
                // entry is non-null only after the address-space entry was added; the type-table
                // entry was already closed where it was created.
                if(entry != null)
                {
                    try
                    {
                        entry.close();
                    }
                    catch(RepositoryException ex)
                    {
                        // A close failure after a successful write becomes the reported error,
                        // while after an earlier failure the original indication is rethrown so
                        // its cause is kept.
                        if(indication == null)
                            indication =
                                new ContentException2("Failed to initialize the new store", ex);
                        throw indication;
                    }
                }
            }
        }

        // Set up active table... Will catch invalid stores at this point, and fail to start.
        this.store = DescriptorCache.contextFor(this.repositoryBridge, target);
    }

    /**
     * Guard called at the start of most public operations; after close() succeeds every guarded
     * call fails with IllegalStateException.
     */
    private void ensureOpen()
    {
        if(this.closed)
            throw new IllegalStateException("Exam Store Closed");
    }

    @Override // Interface ContentRepository
    public final void close()
        throws ContentException2
    {
        // A second close is a no-op, so callers may close more than once.
        if(this.closed)
            return;

        // The type table is flushed before DescriptorCache.flush so that class ids added during
        // writes are in the repository before its contexts are flushed; a failure here leaves
        // closed false.
        this.flushTypeTable();

        try
        {
            // closed is set only after the flush succeeds, so a failed close leaves the store
            // usable and the close can be attempted again.
            DescriptorCache.flush(this.repositoryBridge);
            this.closed = true;
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Failed to close store", ex);
        }
    }

    @Override // Interface ContentRepository
    public final synchronized ContentRepository copy(final URI path, final EntryCopier2 copier)
        throws ContentException2
    {
        // Only local file destinations are accepted; any other URI scheme is rejected before any
        // data is touched.
        this.ensureOpen();

        if(path == null)
            throw new IllegalArgumentException("Null: destination.");
        if(!"file".equals(path.getScheme()))
            throw new UnsupportedOperationException("Unsupported scheme: " + path.getScheme() + '.');

        // Pending class ids are written first so that the copied repository decodes entries
        // written in this session.
        this.flushTypeTable();

        try
        {
            final Repository source = ContextPair.repositoryOf(this.store);
            // The new repository uses the same implementation type as the source, named by the
            // simple class name; for example, a class x.y.Z gives the type string "Z". No strategy
            // registry is passed.
            final Repository target = RepositoryFactory.createRepository(
                new File(path),
                null,
                source.getClass().getName().substring(
                    source.getClass().getName().lastIndexOf('.') + 1
                )
            );

            // The copier decides how each entry is carried over, including the internal type-table
            // and address-space entries.
            target.copy(source, copier);

            // The copy is opened without initialization because it already holds the internal
            // entries copied from this store.
            return(new ExamStore(target, false));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to copy store to \"" + path + "\".",
                ex
            );
        }
    }

    /**
     * Creates a new, empty store at the specified path.
     *
     * @param path The path to use for the new store.
     * @param strategies A registry from which handling strategies
     *               may be drawn.
     * @param type The type of store to create.
     * 
     * @throws ContentException2 An error occurs while creating the store.
     */
    public static ContentRepository create(
        File path,
        StrategyRegistry strategies,
        String type
    )
        throws ContentException2
    {
        // A null path is rejected before the factory is called; factory failures are wrapped with
        // the path in the message.
        if(path == null)
            throw new IllegalArgumentException("Null: path");

        final Repository repository;

        try
        {
            repository = RepositoryFactory.createRepository(path, strategies, type);
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to create exam store: " + path,
                ex
            );
        }

        // Initialization writes the internal entries and fails if the new repository already has a
        // type table.
        return(new ExamStore(repository, true));
    }

    @Override // Interface ContentRepository
    public final void disableValidation(final String type)
    {
        // The toggles are consulted only when writeExternalReference decides whether to validate
        // an external entry.
        this.validation.disableValidation(type);
    }

    @Override // Interface ContentRepository
    public final void enableValidation(final String type)
    {
        // Re-enables validation for the given type; see disableValidation for where the toggles
        // are read.
        this.validation.enableValidation(type);
    }

    private void flushTypeTable()
    {
        // The table belongs to the main store's context, so only changes made through this store's
        // writes are flushed here.
        final ClassIdTable table = ContextPair.classIdTableOf(this.store);
        // A clean table means nothing is written, which keeps repeated close or copy calls cheap.
        if(table.isDirty())
        {
            RepositoryEntry entry = null;

            try
            {
                // The type-table entry is opened by its fixed type and name and rewritten with the
                // table's full serialized data.
                entry =
                    ContextPair.repositoryOf(this.store)
                        .openEntry(TYPE_INTERNAL, NAME_TYPE_TABLE);
                entry.getOutputStream()
                     .write(table.getData());
            }
            catch(RuntimeException ex)
            {
                // Unchecked exceptions are passed through unchanged, so only checked failures
                // receive the "Cannot write updated type table" wrapper.
                throw ex;
            }
            catch(Exception ex)
            {
                throw new ContentException2("Cannot write updated type table", ex);
            }
            finally
            {
                if (entry != null)
                {
                    try
                    {
                        entry.close();
                    }
                    catch(RepositoryException ex)
                    {
                        // The entry is closed whether or not the write succeeded.
                        throw new ContentException2("Failed to close type table entry", ex);
                    }
                }
            }
        }
    }

    /**
     * Retrieves the names of all accommodations defined for the named exam.
     *
     * @param name The name of the exam whose accommodations are to be read.
     * 
     * @return An array of accommodation names with length of zero (0) for 
     * no accommodations.
     * 
     * @throws ContentException2 An attempt to load the exam failed.
     */
    @Override // Interface ContentRepository
    public final String[] getAccommodationNames(final String name)
        throws ContentException2
    {
        // readExam(name) uses the shared random source, so an exam whose entry references several
        // assessments may yield names from a different assessment on each call.
        final ContentNode exam = this.readExam(name);
        // The accommodation nodes are already resolved, because readExam reads with attribute
        // expansion and resolveReferences replaces reference elements inside node arrays.
        final ContentNode[] accommodations = (ContentNode[])exam.getAttribute(AttributeKey.ACCOMMODATIONS);

        final String[] accNames;
        // A missing attribute yields the shared zero-length array, which is the documented result
        // for an exam with no accommodations.
        if(accommodations == null)
            accNames = EMPTY_NAMES;
        else
        {
            // Names are copied in the same order as the accommodation array.
            accNames = new String[accommodations.length];
            for(int p = 0, limit = accommodations.length; p < limit; ++p)
                accNames[p] = accommodations[p].getName();
        }

        return(accNames);
    }

    @Override // Interface ContentRepository
    public final synchronized String[] getAssessmentNames()
        throws ContentException2
    {
        this.ensureOpen();

        try
        {
            // Only the main repository is listed; assessments inside object banks are not
            // included.
            return(ContextPair.repositoryOf(this.store).listEntryNames(NodeType.ASSESSMENT.toString()));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Failed to retrieve exam names.", ex);
        }
    }

    @Override // Interface ContentRepository
    public final String[] getResourceContainerNames()
        throws ContentException2
    {
        this.ensureOpen();

        try
        {
            // Entries of the custom-resource-container type are listed from the main repository
            // only.
            return(
                ContextPair.repositoryOf(this.store).listEntryNames(
                    NodeType.CUSTOM_RESOURCE_CONTAINER.toString()
                )
            );
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Failed to retrieve resource container.", ex);
        }
    }

    @Override // Interface ContentRepository
    public final synchronized String[] getContentByType(final NodeType type)
        throws ContentException2
    {
        try
        {
            // A null type fails with NullPointerException on toString() before the repository is
            // asked.
            return(ContextPair.repositoryOf(this.store).listEntryNames(type.toString()));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to retrieve object bank names",
                ex
            );
        }
    }

    @Override // Interface ContentRepository
    public final synchronized ContentKey getContentKey(final NodeType type, final String name)
    {
        this.ensureOpen();
        // Both arguments must be non-null; the result itself is null when nothing matches.
        if(type == null)
            throw new IllegalArgumentException("Null: type");
        if(name == null)
            throw new IllegalArgumentException("Null: name");

        try
        {
            ContentKey key = null;

            // Directly address in current repository.
            int nodeID = ContextPair.repositoryOf(this.store).getEntryID(type.toString(), name);
            // An entry id of 0 means the main repository has no entry of this type and name; any
            // non-zero id is used as the key at once, without searching banks.
            if(nodeID != 0)
                key =
                    new ContentKey(
                        DescriptorCache.addressSpaceOf(
                            this.repositoryBridge,
                            ContextPair.repositoryOf(this.store)
                        ),
                        nodeID
                    );
            // Lookup in subordinate repositories... These will have to be linear searches.
            else
            {
                // Only support files are subordinate
                if(type.equals(NodeType.SUPPORT_FILE))
                {
                    // Only banks expanded by earlier reads are searched, so the same lookup can
                    // return null before an exam is read and a key afterwards.
                    final NamedResource[] banks = this.listOpenObjectBanks();
                    for(final NamedResource bank : banks)
                    {
                        // bankStore turns the bank's address space into its context, and the entry
                        // is looked up there by type and name.
                        final int subID =
                            ContextPair.repositoryOf(bankStore(bank)).getEntryID(type.toString(), name);
                        if(subID != 0)
                        {
                            // Fail on multiple match.
                            if(key != null)
                                throw new ContentException2(
                                    "More than one support file defined with same Identifier: " +
                                        name
                                );

                            // First match. Capture key.
                            key =
                                new ContentKey(
                                    DescriptorCache.addressSpaceOf(
                                        this.repositoryBridge,
                                        ContextPair.repositoryOf(bankStore(bank))
                                    ),
                                    subID
                                );
                        } // endif(One support file with specified identifier)
                    } // endfor(Check all support files)
                } // endif(Support file request)
            } // endif(Check subordinates)

            // null is returned when no match exists, which for any type other than SUPPORT_FILE
            // means the main repository lacks the entry.
            return(key);
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Content node ID resolution failed.", ex);
        }
    }

    @Override // Interface ContentRepository
    public final String getIdentifier(ContentNode node)
    {
        // A null node is rejected before any reference resolution.
        Validator.requireNonNull("node", node);
        try
        {
            // Resolve references to the content they point to.
            if(node.getType() == NodeType.REFERENCE)
                node = this.readReferencedContent(node, false, false);

            // The identifier is the revision GUID when present, otherwise the content name.
            final UUID guid = (UUID)node.getAttribute(AttributeKey.REVISION_GUID);
            // A node with a revision GUID gives its upper-case string form, for example "1a2b..."
            // becomes "1A2B..."; a node without one gives its content name.
            return(
                guid == null ?
                node.getContentName() :
                guid.toString().toUpperCase()
            );
        }
        catch(ContentException2 ex)
        {
            // Content read failures reach the caller as a plain RuntimeException with the original
            // as its cause.
            throw new RuntimeException(ex);
        }
    }

    @Override // Interface ContentRepository
    public final synchronized String[] getMetadataRecordNames(
        final MetadataType type,
        final NamedResource bank
    )
        throws ContentException2
    {
        this.ensureOpen();
        if(type == null)
            throw new IllegalArgumentException("Null: type");

        try
        {
            // Metadata entries are typed with the prefix plus the type's string form; for a type
            // whose string is "X" this lists entries of type ".meta.X". A null bank selects the
            // main store.
            return(ContextPair.repositoryOf(bankStore(bank)).listEntryNames(TYPE_METADATA_PREFIX + type));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to retrieve metadata record names",
                ex
            );
        }
    }

    @Override // Interface ContentRepository
    public final synchronized String[] getObjectBankNames()
        throws ContentException2
    {
        this.ensureOpen();

        try
        {
            // Object banks are listed only from the main repository.
            return(ContextPair.repositoryOf(this.store).listEntryNames(NodeType.OBJECT_BANK.toString()));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Failed to retrieve object bank names", ex);
        }
    }

    @Override // Interface ContentRepository
    public final URI getURI()
    {
        this.ensureOpen();
        // The URI is derived from the main repository's file path, never from a bank's.
        return(ContextPair.repositoryOf(this.store).getPath().toURI());
    }

    private ContentKey keyOf(final RepositoryEntry ent)
    {
        // The address space comes from the repository that owns the entry, so keys made here stay
        // valid for bank entries as well as main-store entries.
        return(new ContentKey(DescriptorCache.addressSpaceOf(this.repositoryBridge, ent.getRepository()), ent.getID()));
    }

    @Override // Interface ContentRepository
    public final NamedResource[] listOpenObjectBanks()
    {
        this.ensureOpen();
        // The array is a snapshot of a set that is only ever added to here, and its order follows
        // the HashSet, not the order in which banks were opened.
        return(this.openObjectBanks.toArray(new NamedResource[this.openObjectBanks.size()]));
    }

    @Override
    public final synchronized ContentNode makeReference(
        final NodeType type,
        final String name
    )
        throws ContentException2
    {
        this.ensureOpen();
        if(type == null)
            throw new IllegalArgumentException("Null: type");
        if(name == null)
            throw new IllegalArgumentException("Null: name");

        // Only the main repository is searched; a type and name that exist only in a bank give
        // null.
        final Repository target = ContextPair.repositoryOf(this.store);
        ContentNode ref = null;
        try
        {
            // When the entry is absent, null is returned instead of an exception.
            if(target.containsEntry(type.toString(), name))
            {
                final RepositoryEntry ent = target.openEntry(type.toString(), name);
                // The entry is opened only to take its key and stored name for the reference node;
                // its content is not read.
                ref = ContentNode.makeReferenceNode(type, this.keyOf(ent), ent.getName());
                ent.close();
            }
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Failed to locate node " + formatPair(type.toString(), name), ex);
        }

        return(ref);
    }

    private ContextPair bankStore(final NamedResource bank)
    {
        try
        {
            // A null bank means the main store; any other bank must be an ObjectBankKey whose
            // address space is known to DescriptorCache.
            return(
                bank == null ?
                this.store :
                DescriptorCache.contextForSpace(
                    this.repositoryBridge,
                    ((ObjectBankKey)bank).addressSpace
                )
            );
        }
        catch(RuntimeException ex)
        {
            // A wrong bank class or an unknown address space becomes an IllegalArgumentException
            // naming the bank, with the original exception kept as its cause.
            throw(
                (IllegalArgumentException)(
                    new IllegalArgumentException("Unknown object bank: " + bank + '.')
                ).initCause(ex)
            );
        }
    }

    public static ContentRepository open(
        File path,
        boolean write,
        StrategyRegistry strategies
    )
        throws ContentException2
    {
        // The path must already exist; creating a store is the job of create.
        if(path == null)
            throw new IllegalArgumentException("Null: path");
        if(!path.exists())
            throw new IllegalArgumentException("Does Not Exist: " + path);

        final Repository repository;

        try
        {
            // The write flag and strategies go straight to the factory; the store is then adopted
            // without initialization.
            repository = RepositoryFactory.openRepository(path, write, strategies);
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to open exam store \"" + path + '"',
                ex
            );
        }

        return(new ExamStore(repository, false));
    }

    public static ContentRepository open(
        File path,
        boolean write,
        StrategyRegistry strategies,
        byte[] key_id,
        byte[] authenticator
    )
        throws ContentException2
    {
        // Same checks as the other open overload; the key id and authenticator are passed to the
        // factory unchanged.
        if(path == null)
            throw new IllegalArgumentException("Null: path");
        if(!path.exists())
            throw new IllegalArgumentException("Does Not Exist: " + path);

        final Repository repository;

        try
        {
            // Any factory failure, including a rejected key or authenticator, is wrapped with the
            // path in the message.
            repository = RepositoryFactory.openRepository(
                path,
                write,
                strategies,
                key_id,
                authenticator
            );
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to open exam store \"" + path + '"',
                ex
            );
        }

        return(new ExamStore(repository, false));
    }

    private RepositoryEntry openEntryFor(final ContentKey key)
        throws ContentException2
    {
        // The key must be non-null; the caller owns and must close the returned entry.
        if(key == null)
            throw new IllegalArgumentException("Null: key");

        try
        {
            // DescriptorCache maps the key's address space to a repository context, so keys from
            // banks open entries in the bank's repository by numeric id.
            return(
                ContextPair.repositoryOf(
                    DescriptorCache.repositoryOf(
                        this.repositoryBridge,
                        key
                    )
                )
                .openEntry(key.id())
            );
        }
        catch(RepositoryException ex)
        {
            // describeKey gives the repository path and id when they are known, which helps tell
            // main-store keys apart from bank keys.
            throw new ContentException2(
                "Cannot read entry: " + this.describeKey(key),
                ex
            );
        }
    }

    private static RepositoryEntry openEntryOrFail(
        final Repository src,
        final String type,
        final String name
    )
        throws ContentException2
    {
        // Static helper that opens an entry by type and name, checking each argument first and
        // wrapping repository failures with the formatted pair.
        if(src == null)
            throw new IllegalArgumentException("Null: src");
        if(type == null)
            throw new IllegalArgumentException("Null: type");
        if(name == null)
            throw new IllegalArgumentException("Null: name");

        try
        {
            return(src.openEntry(type, name));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Cannot read entry " + formatPair(type, name),
                ex
            );
        }
    }

    @Override // ContentResources
    public final ContentNode readContent(
        final ContentKey node,
        final boolean traverse
    )
    {
        // The two-argument form always expands attributes.
        return(this.readContent(node, traverse, true));
    }

    @Override // ContentResources
    public final synchronized ContentNode readContent(
        final ContentKey node,
        final boolean traverse,
        final boolean attributes
    )
    {
        this.ensureOpen();
        if(node == null)
            throw new IllegalArgumentException("Null: key");

        // failed records a decode failure so that a later close failure does not replace it.
        boolean failed = false;
        final RepositoryEntry ent = this.openEntryFor(node);
        final ContentNode decode;
        try
        {
            // Decoding uses the class-id table of the repository that owns the entry, because bank
            // entries were encoded with their bank's table and not the main store's.
            decode =
                this.readNode(
                    ent,
                    ContextPair.classIdTableOf(
                        DescriptorCache.contextFor(
                            this.repositoryBridge,
                            ent.getRepository()
                        )
                    )
                );
        }
        catch(ContentException2 ex)
        {
            failed = true;
            throw ex;
        }
        finally
        {
            try
            {
                ent.close();
            }
            catch(RepositoryException ex)
            {
                // A close failure is only reported when the decode itself did not fail.
                if(!failed)
                    throw new ContentException2("Failed to close entry " + this.describeKey(node) + " after read.", ex);
            }
        }

        // References are resolved after this entry is closed, so the recursive reads below do not
        // hold it open.
        return(this.resolveReferences(decode, traverse, attributes));
    }

    @Override // Interface ContentRepository
    public final synchronized Set<ContentNode> readContent(
        final NodeType type,
        final boolean traverse,
        final boolean attributes
    )
        throws ContentException2
    {
        // A null type is rejected before any listing is done.
        Validator.requireNonNull("type", type);

        final Set<ContentNode> nodes = new HashSet<>();

        // Each name comes from the main repository, so getContentKey resolves it there; the nested
        // synchronized calls re-enter the monitor this thread already holds.
        for(final String name : this.getContentByType(type))
            nodes.add(
                this.readContent(
                    this.getContentKey(type, name),
                    traverse,
                    attributes
                )
            );

        return(nodes);
    }

    static byte[] readEntryBytes(final RepositoryEntry entry)
    {
        // Package-level helper shared with other classes; the caller keeps ownership of the entry
        // and must close it.
        if(entry == null)
            throw new IllegalArgumentException("NUll: entry");

        // A zero-length entry returns the shared empty array without opening a stream.
        byte[] ret = EMPTY_BYTES;
        final byte[] buff;

        if(entry.getLength() != 0)
        {
            // The buffer is sized from getLength(), so the loop reads exactly that many bytes.
            buff = new byte[entry.getLength()];

            InputStream src = null;
            try
            {
                src = entry.getInputStream();

                // read may return fewer bytes than asked, so p advances by each count; by the
                // InputStream contract a non-zero request returns at least one byte or -1, so the
                // loop ends.
                for(int p = 0; p < buff.length; )
                {
                    final int count;
                    // End of stream before the buffer is full is an error; for example, length 10
                    // with the stream ending after 6 bytes reports "Expected 10; read 6".
                    if((count = src.read(buff, p, buff.length - p)) < 0)
                        throw new ContentException2(
                              "Unexpected data count for entry " + entry.getID()
                            + ": Expected "
                            + buff.length
                            + "; read "
                            + p
                        );
                    p += count;
                }

                ret = buff;
            }
            catch(RuntimeException ex)
            {
                // The ContentException2 thrown above is unchecked and passes through here without
                // being wrapped a second time.
                throw ex;
            }
            catch(Exception ex)
            {
                throw new ContentException2("Cannot read entry " + entry.getID(), ex);
            }
            finally
            {
                if(src != null)
                {
                    try
                    {
                        // A close failure is ignored because the bytes are already fully read.
                        src.close();
                    }
                    catch(IOException ex)
                    {
                        // Ignore this. It's already end of life.
                    }
                }
            }
        }

            return(ret);
    }

    @Override // Interface ContentRepository
    public final ContentNode readExam(final String name)
        throws ContentException2
    {
        // Uses the class-wide Random; pass your own Random to the other overload for repeatable
        // selection.
        return(this.readExam(name, random));
    }

    @Override // Interface ContentRepository
    public final synchronized ContentNode readExam(final String name, final Random r)
        throws ContentException2
    {
        this.ensureOpen();
        if(name == null)
            throw new IllegalArgumentException("Null: name");
        if(r == null)
            throw new IllegalArgumentException("Null: rnd");

        try
        {
            // The exam must exist in the main repository under the ASSESSMENT type; a failure to
            // open it is wrapped with its name.
            final RepositoryEntry entry =
                openEntryOrFail(ContextPair.repositoryOf(this.store), NodeType.ASSESSMENT.toString(), name);

            // key starts as this exam's own key and is replaced only if the exam references other
            // assessments.
            ContentKey key = this.keyOf(entry);

            // Decode the exam; if it references other assessments, one of them is picked at random.
            final ContentNode exam = this.readNode(entry, ContextPair.classIdTableOf(this.store));
            final List<ContentKey> refs = new ArrayList<>(exam.childCount());

            for(Iterator<ContentNode> children = exam.childIterator(); children.hasNext(); )
            {
                final ContentNode nod = children.next();
                // Only children that reference assessments count; references to other types are
                // left for readContent to resolve.
                if((nod.getType() == NodeType.REFERENCE) && (nod.getAttribute(AttributeKey.SYS_REF_TYPE) == NodeType.ASSESSMENT))
                    refs.add((ContentKey)nod.getAttribute(AttributeKey.SYS_NODE_KEY));
            }

            // nextInt(n) returns a value from 0 to n-1, so each referenced assessment is equally
            // likely; with three references, index 0, 1 or 2 is chosen.
            if(!refs.isEmpty())
                key = refs.get(r.nextInt(refs.size()));

            // The entry is closed before the full read so that it is not open during the nested
            // reads.
            entry.close();
            // With no assessment references this rereads the exam itself with traversal and
            // attribute expansion on.
            return(this.readContent(key, true));
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Cannot read exam: " + name, ex);
        }
    }

    @Override // Interface ContentRepository
    public final synchronized MetadataRecord[] readMetadata(final MetadataType type, final NamedResource bank)
        throws ContentException2
    {
        this.ensureOpen();

        // null type means all.
        final Iterator<MetadataType> types =
            type == null ?
                Enumerations.asIterator(MetadataType.getEnumeration()):
                Arrays.asList(type).iterator();

        final Collection<MetadataRecord> records = new ArrayList<>();
        try
        {
            // A null bank reads the main store; any other bank must be known through bankStore.
            final Repository target = ContextPair.repositoryOf(this.bankStore(bank));

            // Every id listed below comes from the same repository, so they all share one address
            // space.
            final Object space = DescriptorCache.addressSpaceOf(this.repositoryBridge, target);

            final Collection<ContentKey> keys = new ArrayList<>();

            // Type loop
            while(types.hasNext())
                for(final int record : target.listEntryIDs(TYPE_METADATA_PREFIX + types.next()))
                    keys.add(new ContentKey(space, record));

            // Load records into result array
            for(final ContentKey key : keys)
            {
                // The entry is closed in the finally block even when reading its bytes fails.
                final RepositoryEntry ent = this.openEntryFor(key);
                final byte[] data;
                try
                {
                    data = readEntryBytes(ent);
                }
                finally
                {
                    ent.close();
                }
                // Each record is decoded with the table of the repository its key resolves to, and
                // an object that is not exactly MetadataRecord is rejected.
                records.add(
                    (MetadataRecord)decodeTyped(
                        data,
                        ContextPair.classIdTableOf(
                            DescriptorCache.repositoryOf(this.repositoryBridge, key)
                        ),
                        MetadataRecord.class
                    )
                );
            }
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to read metadata type " + (type == null ? "<all>" : type.toString()),
                ex
            );
        }

        // Records come back in key order: type by type, then in the order listEntryIDs returned
        // them.
        return(records.toArray(new MetadataRecord[records.size()]));
    }

    @Override // Interface ContentRepository
    public final synchronized MetadataRecord readMetadata(
        final MetadataType type,
        final NamedResource bank,
        final String name
    )
        throws ContentException2
    {
        this.ensureOpen();
        // Unlike the array form, a specific type and name are required here.
        if(type == null)
            throw new IllegalArgumentException("Null: type");
        if(name == null)
            throw new IllegalArgumentException("Null: name");

        final ContextPair target = this.bankStore(bank);

        // The entry is looked up in the chosen bank or the main store by prefixed type and name.
        final RepositoryEntry entry =
            openEntryOrFail(
                ContextPair.repositoryOf(target),
                TYPE_METADATA_PREFIX + type,
                name
            );
        final byte[] data;
        try
        {
            data = readEntryBytes(entry);
        }
        finally
        {
            try
            {
                // The entry is closed even if reading its bytes failed.
                entry.close();
            }
            catch(RepositoryException ex)
            {
                throw new ContentException2("Failed to close entry", ex);
            }
        }

        // decodeTyped enforces the exact MetadataRecord class, using the table of the repository
        // that was read.
        return(
            (MetadataRecord)decodeTyped(
                data,
                ContextPair.classIdTableOf(target),
                MetadataRecord.class
            )
        );
    }

    @Override // Interface ContentResources
    public final ContentNode readReferencedContent(
        final ContentNode ref,
        final boolean traverse,
        final boolean attributes
    )
    {
        this.ensureOpen();
        // A node that is not a reference is returned unchanged.
        if(ref == null)
            throw new IllegalArgumentException("Null: ref");

        // Resolve references
        ContentNode node = ref;
        // A chain is followed hop by hop: for A pointing to reference B pointing to C, B is read
        // with no traversal or attributes, and C is read with the caller's flags.
        while(node.getType() == NodeType.REFERENCE)
        {
            final ContentKey key = (ContentKey)node.getAttribute(AttributeKey.SYS_NODE_KEY);
            // SYS_REF_TYPE holds the target's type, which decides whether the next hop is another
            // reference.
            final NodeType type = (NodeType)node.getAttribute(AttributeKey.SYS_REF_TYPE);

            // Intermediate references are read without traversal or attribute expansion.
            node =
                (type == NodeType.REFERENCE) ?
                    this.readContent(key, false, false) :
                    this.readContent(key, traverse, attributes);
        }

        return(node);
    }

    // Replace all references in the node and its subordinates with the actual content they reference.
    private ContentNode resolveReferences(
        final ContentNode node,
        final boolean traverse,
        final boolean attrs
    )
        throws ContentException2
    {
        // Attributes are resolved first, then children, and each phase is switched on separately
        // by the flags.
        if(attrs)
        {
            for(final Map.Entry<Object,Object> entry : node.getAttributeMap().entrySet())
            {
                // Only AttributeKey keys declare a value type, so other keys are skipped.
                if(!(entry.getKey() instanceof AttributeKey))
                    continue;

                final AttributeKey key = (AttributeKey)entry.getKey();

                // Single attribute nodes...
                if(key.getValueType() == ContentNode.class)
                {
                    // Nested attribute nodes are always resolved with traversal and attributes on,
                    // whatever flags the caller passed.
                    final ContentNode ref = (ContentNode)entry.getValue();

                    // Expand the node.
                    if(ref.getType() == NodeType.REFERENCE)
                        node.setAttribute(
                            key,
                            this.readReferencedContent(ref, true, true)
                        );
                    // Expand the subordinates of the attribute node.
                    else
                        this.resolveReferences(ref, true, true);
                }
                // Attribute arrays...
                else if(key.getValueType() == ContentNode[].class)
                {
                    // Array elements are replaced in place, so the array already held in the
                    // attribute map is updated without a setAttribute call.
                    final ContentNode[] ref = (ContentNode[])entry.getValue();
                    for(int p = 0, limit = ref.length; p < limit; ++p)
                    {
                        if(ref[p].getType() == NodeType.REFERENCE)
                            ref[p] = this.readReferencedContent(ref[p], true, true);
                        else
                            this.resolveReferences(ref[p], true, true);
                    }
                }
                // Scalar attributes are ignored.
            }
        }

        // The children are changed while they are scanned, so the loop works by index against the
        // list's current size.
        if(traverse)
        {
            // Removals, splices and replacements below are all made through this list.
            final List<ContentNode> children = node.getChildrenForUpdate();
            childLoop:
            for(int child = 0; child < children.size(); ++child)
            {
                // Expand and propagate all reference children.
                if((children.get(child).getType() == NodeType.REFERENCE) &&
                   ((NodeType)children.get(child).getAttribute(AttributeKey.SYS_REF_TYPE))
                    .traverseOnLoad())
                {
                    // Only references whose target type reports traverseOnLoad are read; all other
                    // reference children are left as references.
                    ContentNode content = null;
                    try
                    {
                        // The two-argument readContent expands attributes and recurses, so the
                        // loaded content is fully resolved before it is spliced in.
                        content =
                            this.readContent(
                                (ContentKey)children.get(child).getAttribute(AttributeKey.SYS_NODE_KEY),
                                traverse
                            );
                    }
                    catch(ContentException2 ex)
                    {
                        // If reference is a dynamic OB ref that failed, check for, and ignore, SearchException cause
                        // indicating failure of search criteria.
                        if(
                                (NodeType.OBJECT_BANK.equals(children.get(child).getAttribute(AttributeKey.SYS_REF_TYPE))) &&
                                (children.get(child).getAttribute(AttributeKey.SYS_REF_DYNAMIC).equals(Boolean.TRUE))
                            )
                        {
                            // The whole cause chain is searched, so a SearchException wrapped at
                            // any depth counts as a failed search.
                            for(Throwable ex2 = ex.getCause(); ex2 != null; ex2 = ex2.getCause())
                            {
                                if(ex2 instanceof SearchException)
                                {
                                    // Automatically flatten the reference to object bank by removing
                                    // the failed search.

                                    children.subList(child, child + 1).clear();
                                    // After removing the child, decrementing makes the loop's
                                    // increment land on the same index, which now holds the next
                                    // child; for example, removing index 2 makes child 1, and ++
                                    // returns to 2.
                                    --child;

                                    // Move to NEXT child.
                                    continue childLoop;

                                }
                            }

                            // Rethrow exception if no SearchException was found in the cause chain.
                            throw ex;
                        }
                        // If it wasn't a dynamic OB ref, just let the exception propagate.
                        else
                            throw ex;
                    }

                    // Handle object banks by expanding in place.
                    if(content.getType() == NodeType.OBJECT_BANK)
                    {
                        // The one-element view at the reference's index lets clear and add splice
                        // the bank's children into the parent at that position; a reference at
                        // index 1 to a bank with children X and Y leaves X at 1 and Y at 2.
                        final Collection<ContentNode> list = children.subList(child, child + 1);

                        // Use whatever object bank we got. It was dynamic or it was resolved.
                        final ContentNode ob = content;
                        final ContentNode parent = node;
                        final ExamStore self = this;

                        // The expanded bank is recorded so that getContentKey and the metadata
                        // readers can search it later.
                        self.openObjectBanks.add(new ObjectBankKey(ob));

                        // Clearing the view removes the reference itself before the bank's
                        // children are inserted.
                        list.clear();
                        for(final Iterator<ContentNode> c = ob.childIterator(); c.hasNext(); )
                        {
                            final ContentNode n = c.next();
                            // Each moved child is re-parented to the node that now holds it.
                            n.setParent(parent);
                            list.add(n);
                        }

                        // Merge metadata arrays, if any present.
                        final ContentNode[] metadata = (ContentNode[])ob.getLocalAttribute(AttributeKey.CHILD_METADATA);
                        // Child metadata is merged with the parent's existing entries first and
                        // the bank's appended after them.
                        if(metadata != null)
                        {
                            final Collection<ContentNode> mdlist = new LinkedList<>();
                            final ContentNode[] origMetadata;

                            if((origMetadata = (ContentNode[])parent.getLocalAttribute(AttributeKey.CHILD_METADATA)) != null)
                                mdlist.addAll(Arrays.asList(origMetadata));

                            mdlist.addAll(Arrays.asList(metadata));

                            parent.setAttribute(
                                AttributeKey.CHILD_METADATA,
                                mdlist.toArray(new ContentNode[mdlist.size()])
                            );
                        }

                        // Step back so the merged-in children are examined next.
                        --child;
                    }
                    // Replace the object bank reference with its referent, otherwise.
                    else
                    {
                        // A non-bank target replaces the reference at the same index and is
                        // re-parented to this node.
                        content.setParent(node);
                        children.set(child, content);
                    }
                } // endif(Resolvable reference)
            } // endfor(All children)
        } // endif(traverse allowed)

        // The node passed in is returned, now modified in place.
        return(node);
    }

    private static String formatPair(final String type, final String name)
    {
        // Produces text such as ("Item", "Q1") for type Item and name Q1.
        return("(\"" + type + "\", \"" + name + "\")");
    }

    @Override // ContentRepository
    public final void transform(final URI target, final ContentTransformer killMeBaby)
        throws ContentException2
    {
        // Both arguments must be non-null, and the target file must not exist yet.
        Validator.requireNonNull("newFileURI", target);
        Validator.requireNonNull("examStoreTransformer", killMeBaby);
        final File newFile = new File(target);
        if(newFile.exists())
        {
            throw new IllegalStateException("File already exists: " + newFile.getAbsolutePath());
        }

        // The copier receives this store along with the transformer, killMeBaby.
        final TransformingEntryCopier killer = new TransformingEntryCopier(this, killMeBaby);

        final Repository sourceRepo = ContextPair.repositoryOf(this.store);
        // As in copy, the new repository takes the source implementation's simple class name as
        // its type and has no strategy registry.
        final Repository targetRepo = RepositoryFactory.createRepository(
                newFile,
                null,
                sourceRepo.getClass().getName().substring(
                    sourceRepo.getClass().getName().lastIndexOf('.') + 1
                )
            );

        // Every entry of the main repository passes through the transforming copier into the new
        // repository.
        targetRepo.copy(sourceRepo, killer);

        final ExamStore targetExamStore = new ExamStore(targetRepo, false); // This is to validate the ExamStore.
        // Closing flushes the new store's type table and descriptor cache.
        targetExamStore.close();
    }

    private String describeKey(final ContentKey k)
    {
        // Gives text such as "(/stores/main, 42)": the owning repository's path and the entry id.
        final StringBuilder desc = new StringBuilder(100).append('(');

        try
        {
            // The lookup throws NoSuchElementException when the key's address space belongs to no
            // repository known to this store.
            desc.append(ContextPair.repositoryOf(DescriptorCache.repositoryOf(this.repositoryBridge, k)).getPath().toString())
                .append(", ")
                .append(k.id());
        }
        catch(NoSuchElementException ex)
        {
            // If we get this, it means we can't identify the key's repository. This means the key is probably invalid
            // for this exam store, which means we can't format a signature. In this case, we give a signature that gives
            // the caller some indication of why we failed, at least.
            desc.append(k);
        }

        return(desc.append(')').toString());
    }

    private static Object decodeTyped(
        final byte[] data,
        final ClassIdTable table,
        final Class<?> type
    )
    {
        try
        {
            final Object obj;
            // The class must match exactly, so a subclass of the expected type is also rejected.
            if((obj = new ObjectStreamDecoder(data, table).decode()).getClass() != type)
                throw new ContentException2(
                    "Entry encodes object of the wrong type: "
                        + "Expected " + type.getName()
                        + "; found " + obj.getClass().getName()
                        + '.'
                );

            return(obj);
        }
        catch(RuntimeException ex)
        {
            // Unchecked exceptions, including the type-mismatch error above, pass through without
            // being wrapped again.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new ContentException2("Cannot decode streamed data.", ex);
        }
    }

    ContentNode readNode(final RepositoryEntry src, final ClassIdTable table)
    {
        // Decoding needs the table of the repository the entry came from; the caller supplies it.
        final ContentNode node = (ContentNode)decodeTyped(readEntryBytes(src), table, ContentNode.class);

        // The node records the file path of its source repository and the key of its entry.
        node.setSource(src.getRepository().getPath().getPath());
        node.setKey(this.keyOf(src));

        return(node);
    }

    @Override // ContentRepository
    public final synchronized void validateReferences(final boolean all)
    {
        this.ensureOpen();

        try
        {
            // all is passed to the repository's validate unchanged.
            ContextPair.repositoryOf(this.store).validate(all);
        }
        catch(MultiReferenceException ex)
        {
            // MultiReferenceException is caught first so that it reaches the caller as is, while
            // other repository failures are wrapped.
            throw ex;
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2("Validation attempt failed.", ex);
        }
    }

    @Override // ContentRepository
    public final synchronized ContentKey writeAnonymousContent(final ContentNode node)
    {
        this.ensureOpen();
        if(node == null)
            throw new IllegalArgumentException("Null: node");


        RepositoryEntry dest = null;
        try
        {
            // A node that is already persistent is rewritten in the main repository under its
            // key's id; other nodes get a new anonymous entry of their type.
            if(node.isPersistent())
                dest =
                    ContextPair.repositoryOf(this.store)
                        .openEntry(node.getKey().id());
            else
            {
                dest =
                    ContextPair.repositoryOf(this.store)
                        .addAnonymousEntry(node.getType().toString());
                // The key is set before encoding, so the node already carries its new key when it
                // is written.
                node.setKey(this.keyOf(dest));
            }
            // Encoding uses the main store's table; any class ids it adds reach the type-table
            // entry only when close or copy flushes it.
            dest.getOutputStream()
                .write(
                    new Encoder(node, ContextPair.classIdTableOf(this.store)).getData()
                );
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
                // The message names the node's type and name.
                throw new ContentException2("Failed to write content node " + formatPair(node.getType().toString(), node.getName()), ex);
        }
        finally
        {
            if(dest != null)
            {
                try
                {
                    dest.close();
                }
                catch(RepositoryException ex)
                {
                    throw new ContentException2("Failed to close entry", ex);
                }
            }
        }

        return(node.getKey());
    }

    @Override // ContentRepository
    public final synchronized ContentKey writeContent(final ContentNode node)
    {
        this.ensureOpen();
        if(node == null)
            throw new IllegalArgumentException("Null: node");


        RepositoryEntry dest = null;
        try
        {
            // Persistent nodes are reopened through openEntryFor, which honours the key's address
            // space; new nodes get a fresh entry named by their type and name.
            if(node.isPersistent())
                dest = this.openEntryFor(node.getKey());
            else
            {
                dest =
                    ContextPair.repositoryOf(this.store)
                        .addEntry(node.getType().toString(), node.getName());
                // The new key is stored on the node before encoding, and the same key is returned
                // at the end.
                node.setKey(this.keyOf(dest));
            }

            // The main store's table is used even when the key points into a bank's repository.
            final Encoder encoder = new Encoder(node, ContextPair.classIdTableOf(this.store));
            final byte[] bytes = encoder.getData();

            dest.getOutputStream().write(bytes);
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
                throw new ContentException2("Failed to write content node " + formatPair(node.getType().toString(), node.getName()), ex);
        }
        finally
        {
            if(dest != null)
            {
                try
                {
                    dest.close();
                }
                catch(RepositoryException ex)
                {
                    // The entry is closed whether or not the write succeeded.
                    throw new ContentException2("Failed to close entry", ex);
                }
            }
        }

        return(node.getKey());

    }

    @Override // ContentRepository
    public final synchronized ContentNode writeExternalReference(
        final String path,
        final NodeType type,
        final String name,
        final Collection<ValidationResult> fails
    )
        throws ContentException2
    {
        this.ensureOpen();
        if(path == null)
            throw new IllegalArgumentException("Null: storeName");
        if(type == null)
            throw new IllegalArgumentException("Null: type");
        if(name == null)
            throw new IllegalArgumentException("Null: name");
        if(fails == null)
            throw new IllegalArgumentException("Null: faults");

        ContentNode ref = null;
        try
        {
            // Only the file-name part of path is used; for example, "/a/b/bank.x" registers the
            // external store as "bank.x".
            final ExternalEntry external =
                ContextPair.repositoryOf(this.store)
                    .addExternalEntry(new File(path).getName(), type.toString(), name);
            // Validation runs only when the toggles allow it for the external entry's repository;
            // otherwise no fault is found.
            final pearson.repository.ValidationResult fault =
                this.validation.applyValidation(external.getRepository()) ?
                    external.validate() :
                    null;

            // On success the returned reference is keyed in the main store's address space with
            // the external entry's id.
            if(fault == null)
                ref =
                    ContentNode.makeReferenceNode(
                        type,
                        new ContentKey(
                            DescriptorCache.addressSpaceOf(
                                this.repositoryBridge,
                                ContextPair.repositoryOf(this.store)
                            ),
                            external.getID()
                        ),
                        external.getName()
                    );
            else
                fails.add(
                    new ValidationResult(
                        true,
                        fault.getFault() + ": " + fault.getResourceSignature()
                    )
                );
        }
        catch(RepositoryException ex)
        {
            throw new ContentException2(
                "Failed to write " + formatPair(type.toString(), name)
                + " on \"" + path + '"',
                ex
            );
        }

        return(ref);
    }

    @Override // ContentRepository
    public final synchronized int writeMetadata(final MetadataRecord rec)
    {
        this.ensureOpen();
        if(rec == null)
            throw new IllegalArgumentException("Null: record");

        final String name = rec.getName();
        // The entry type is the metadata prefix plus the record type, which is the same form the
        // metadata readers list.
        final String type = TYPE_METADATA_PREFIX + rec.getType();

        RepositoryEntry entry = null;
        int id = 0;
        try
        {
            // Writing is an insert-or-overwrite: an existing entry with this type and name is
            // reopened, and otherwise a new one is added, always in the main store.
            entry =
                ContextPair.repositoryOf(this.store).containsEntry(type, name)
                ? ContextPair.repositoryOf(this.store).openEntry(type, name)
                : ContextPair.repositoryOf(this.store).addEntry(type, name);
            // The id is read before writing, so the returned id names the entry even if it already
            // existed.
            id = entry.getID();
            // The record is encoded with the main store's table, which is flushed on close or
            // copy.
            entry.getOutputStream()
                 .write(
                     new Encoder(rec, ContextPair.classIdTableOf(this.store)).getData()
                 );
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new ContentException2(
                "Failed to write entry " + formatPair(type, name),
                ex
            );
        }
        finally
        {
            if(entry != null)
            {
                try
                {
                    entry.close();
                }
                catch(RepositoryException ex)
                {
                    throw new ContentException2("Failed to close entry", ex);
                }
            }
        }

        return(id);
    }
}
