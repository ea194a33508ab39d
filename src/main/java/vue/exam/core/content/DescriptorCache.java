package vue.exam.core.content;

import pearson.repository.Repository;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Defines a cache of pairs of <b>File</b> instances and <b>ClassIdTable</b>
 * structures for all active repositories known to the driver.
 * <p>
 * Mappings from an address space identifer to a repository <b>File</b>
 * and mappings from repository address space identifiers is maintained,
 * allowing the descriptor for a repository to be located by either of those
 * identifiers, if known.
 * </p>
 */
final class DescriptorCache
{
    /** Maps between address spaces and descriptors. */
    final Map<Object, ContextPair> descriptorsByAddressSpace =
        new HashMap<Object, ContextPair>( );

    /*
        In order to construct the map returning descriptors by file path,
        additional intermediate mapping from a file path to an address space
        id must be maintained.
     */

    /**
     * Maps from a file path to the repository address space id for it, which
     * may then be used to locate a stored descriptor for it.
     */
    final Map<File, Object> addressSpaceByFile =
        new HashMap<File, Object>( );


    /**
     * Gets the active descriptor loaded for the specified <b>AddressSpace</b>, or
     * throws a <b>NoSuchElementException</b>, if no descriptor can be found
     * for that address space.
     * @param addressSpaceId the address space id, which must be <code>non-null</code>.
     * @return <b>ContextPair</b> instance, which will not be <code>null</code>.
     * @throws NoSuchElementException
     *          if no descriptor is known for the specified address space.
     */
    ContextPair getDescriptor(final Object addressSpaceId)
    {
        final ContextPair descriptor;

        // A null value is treated as absent, so a mapping to null also throws.
        if ((descriptor = descriptorsByAddressSpace.get(addressSpaceId)) == null)
        {
            throw new NoSuchElementException("No descriptor: " + addressSpaceId);
        }

        return descriptor;
    }

    
    /**
     * Gets the descriptor for the repository, reading and registering it
     * if it has not been loaded yet.
     * @param repository the repository.
     * @return <b>ContextPair</b> instance.
     */
    ContextPair loadDescriptor(final Repository repository) throws ContentException2
    {
        final ContextPair descriptor;

        // Repositories are cached by path, so a second load of the same path reuses the first
        // descriptor.
        Object addressSpaceId = addressSpaceByFile.get(repository.getPath( ));

        if (addressSpaceId == null)
        {
            try
            {
                // The type table is read before the address space id, so a bad table leaves
                // nothing registered.
                descriptor =
                    new ContextPair(
                        repository,
                        new ClassIdTable(
                            ExamStore.readEntryBytes(
                                repository.openEntry(".internal", "TypeTable")
                            )
                        )
                    );

                // Without an AddressSpace entry, the file name is used as the id.
                addressSpaceId =
                    repository.containsEntry(".internal", "AddressSpace")
                        ? new String(
                        ExamStore.readEntryBytes(
                            repository.openEntry(".internal", "AddressSpace")
                        )
                    )
                        : repository.getPath( ).getName( )
                ;

                // An id already held by another path is refused rather than replaced.
                if (descriptorsByAddressSpace.containsKey(addressSpaceId))
                {
                    throw new ContentException2(
                        "Address space " + addressSpaceId + " already registered; cannot load: "
                            + repository.getPath( )
                    );
                }

                // Both maps are written only after both reads succeed, so the maps stay in step.
                addressSpaceByFile.put(repository.getPath( ), addressSpaceId);
                descriptorsByAddressSpace.put(addressSpaceId, descriptor);
            }
            catch (RuntimeException e)
            {
                // Runtime exceptions pass through unwrapped, so the catch below never wraps them.
                throw e;
            }
            catch (ContentException e)
            {
                // ContentException is caught before Exception so a bad stream gets its own
                // message.
                throw new ContentException2(
                    "Invalid stream read from: " + repository.getPath( ), e
                );
            }
            catch (Exception e)
            {
                throw new ContentException2(
                    "Cannot read repository descriptor data from: "
                        + repository.getPath( ), e
                );
            }
        }
        else
        {
            // A path loaded before reuses its descriptor; no two paths share an id.
            descriptor = descriptorsByAddressSpace.get(addressSpaceId);
        }

        return descriptor;
    }


    /**
     * Closes the repositories of all cached descriptors and clears the cache.
     */
    void close( )
    {
        // Every repository is closed before clearing; an exception from close leaves both maps
        // unchanged.
        for (final ContextPair descriptor : descriptorsByAddressSpace.values( ))
        {
            descriptor.source.close( );
        }

        descriptorsByAddressSpace.clear( );
        addressSpaceByFile.clear( );
    }


    /**
     * Gets the address space id registered for the path of the repository.
     * @param repository the repository.
     * @return the address space id.
     * @throws NoSuchElementException
     *          if no address space is registered for the repository path.
     */
    Object getAddressSpace(final Repository repository)
    {
        final Object addressSpaceId;

        // Only repositories loaded through loadDescriptor are registered here.
        if ((addressSpaceId = addressSpaceByFile.get(repository.getPath( ))) == null)
        {
            throw new NoSuchElementException(
                "No address space registered: " + repository.getPath( )
            );
        }

        return addressSpaceId;
    }


    /**
     * Gets the descriptor for the address space of the specified key.
     * @param key the content key.
     * @return <b>ContextPair</b> instance.
     */
    ContextPair getDescriptorForKey(final ContentKey key)
    {
        // Throws NoSuchElementException if the key's address space has never been loaded.
        return getDescriptor(key.addressSpace( ));
    }


    static ContextPair contextFor(final DescriptorCache cache, final Repository repository) throws ContentException2
    {
        return cache.loadDescriptor(repository);
    }

    static ContextPair contextForSpace(final DescriptorCache cache, final Object addressSpaceId)
    {
        return cache.getDescriptor(addressSpaceId);
    }

    static ContextPair repositoryOf(final DescriptorCache cache, final ContentKey key)
    {
        return cache.getDescriptorForKey(key);
    }

    static Object addressSpaceOf(final DescriptorCache cache, final Repository repository)
    {
        return cache.getAddressSpace(repository);
    }

    static void flush(final DescriptorCache cache)
    {
        cache.close( );
    }
}
