package pearson.delivery;

import com.dorlera.exam.core.module.services.ExamComponentResourceManager;
import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.util.FileUtil;
import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import pearson.crypto.EncryptionBridge;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.util.TempFileUtil;
import vue.exam.util.TempFiles;

/**
 * The purpose of this class is to retrieve files based on the strategy in which they were added
 * 
 * The strategy for finding files is as follows:
 * 
 * 1) Extract support files from content
 * 
 * 2) Search the local and installed media directories with each part of the exam search strategy in order
 * 
 * 3) Search the local and installed application directories with each part
 * of the exam search strategy in order
 * 
 * 4) Search the Exam Component File by passing through to a regular ComponentResourceManager
 */
public final class ResourceResolver implements ResourceManager {
    
    //Static Variables
    private static final File[] EMPTY_FILES = new File[0];
    
    //Finals
    private final Map<String, File> fileCache;
    private final ResourceManager fallbackResolver;
    private final ContentRepository examStore;
    private final Installation installation;
    private final EncryptionBridge mediaEncryptionBridge;
    private final ResourceContainer resourceContainer;
    
    //Finals (derivative)
    private final Iterable<String> searchPaths;
    
    /**
     * Construct a new ResourceResolver.
     * @param installation
     * @param examStore
     * @param resourceContainer
     * @param bridge
     */
    public ResourceResolver(final Installation installation,
                            final ContentRepository examStore,
                            final ResourceContainer resourceContainer,
                            final EncryptionBridge bridge) {
        
        //Initialize the data elements
        this.fileCache = new HashMap<String, File>();
        
        //Validate and set the installation
        Validator.requireNonNull("installation", installation);
        this.installation = installation;
        
        //Validate and ste the exam store
        Validator.requireNonNull("examStore", examStore);
        this.examStore = examStore;
        
        //Validate and set the resource container
        Validator.requireNonNull("resourceContainer", resourceContainer);
        this.resourceContainer = resourceContainer;
        
        //Validate and set the bridge
        Validator.requireNonNull("mediaEncryptionBridge", bridge);
        this.mediaEncryptionBridge = bridge;
        
        //Build secondary lookups
        this.searchPaths = ResourceResolver.readSearchPaths(examStore);
        // The fallback is built last and is only consulted after support files, media directories
        // and installation directories have all missed.
        this.fallbackResolver = new ExamComponentResourceManager(TempFileUtil.getTempFileDirectory());

    }
    
    /**
     * Read the paths from the exam store.
     * @param examStore
     * @return
     */
    private static Iterable<String> readSearchPaths(final ContentRepository examStore) {
        
        
        // A LinkedList keeps the strategy URIs in the order they are read, so earlier strategies
        // are searched first by every lookup.
        final Collection<String> results = new LinkedList<String>();
        
        try {
        
            //Find any search strategies
            final String[] searchStrategies = examStore.getContentByType(NodeType.EXAM_SEARCH_STRATEGY);
            for (final String searchStrategy : searchStrategies) {
                
                //Read the current strategy
                final ContentKey contentKey = examStore.getContentKey(NodeType.EXAM_SEARCH_STRATEGY, searchStrategy);
                ContentNode contentNode = examStore.readContent(contentKey, false);
                
                /*
                 * If this search strategy is actually a link to another structure,
                 * Follow the chain as necessary.
                 */
                if (NodeType.REFERENCE.equals(contentNode.getType())) {
                    // Only one level of reference is followed; a reference that points to another
                    // reference is read as is.
                    contentNode = examStore.readReferencedContent(contentNode, false, false);
                }
        
                //For the value set, process
                final String[] uriSet = contentNode.getAttribute(AttributeKey.URIS);
                results.addAll(Arrays.asList(uriSet));
            }
        } 
        catch (ContentException2 cre) {
            // A read failure here aborts construction, so a resolver never exists with a partial
            // list of search paths.
            throw new IllegalStateException("Unable to read from exam store.", cre);
        }
        
        //Add the root requests at the end of the list
        results.add("");
        
        // The list always ends with the empty path, so searches fall back to the directory root
        // after every strategy path; with no strategies it holds only that one entry.
        return results;
    }

    /*
     * Lists the files below each search path of the directory whose names
     * match the given name or its .pvm variant, ignoring case. The first
     * search path with a match wins.
     */
    private static File[] listMatchingFiles(final File directory,
            final String name, final Iterable<String> searchPaths) {

        final MediaFilenameFilter filter = new MediaFilenameFilter(name);

        File[] files;
        for (final String searchPath : searchPaths) {
            // listFiles returns null when the path is not a listable directory; that and an
            // empty array both move the search on.
            files = new File(directory, searchPath).listFiles(filter);
            if (files != null && files.length > 0) {
                return files;
            }
        }

        // Callers compare the length with zero, so a miss is an empty array rather than null.
        return ResourceResolver.EMPTY_FILES;
    }
    
    /**
     * Find the specified file using the installation's search paths.
     * @param identifier Identifier of the file to find.
     * @return <code>File</code> object representing the identified file
     * or <code>null</code> if the file could not be located.
     */
    private File findInstallationFile(final String identifier) {
        
        File result = null;
        
        //Try to find it
        for (final String path : this.searchPaths) {
            // For each search path the local application directory is tried before the installed
            // one, and the first path with a hit wins.
            result = new File(new File(this.installation
                    .getLocalApplicationDirectory(), path), identifier);
            boolean found = result.exists();
            if (!found) {
                result = new File(new File(this.installation
                        .getApplicationDirectory(), path), identifier);
                found = result.exists();
            }
            //If we found the file, we're done
            if (found) {
                break;
            }
                
            // Cleared so a miss on the last path returns null instead of a file that does not
            // exist.
            result = null;
        }
        
        return (result == null ? null : result.getAbsoluteFile());
    }

    public static byte[] getFileContents(final File file) {
        BufferedInputStream stream = null;
        byte[] buffer = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            // The cast to int assumes the file is under 2 GB.
            final int length = (int) file.length();
            buffer = new byte[length];
            // A single read may return fewer bytes than the buffer holds; the return value is not
            // checked, so the buffer can end with zeros.
            stream.read(buffer);
        } catch (final Exception exception) {
            // Any open or read failure is rethrown unchecked with the file in the message; close
            // failures are ignored.
            throw new IllegalArgumentException(
                    "Unable to read file contents: " + file, exception);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (final Exception t) {
                // Do Nothing
            }
        }

        return buffer;
    }
    
    @SuppressWarnings("resource")
    @Override
    public final synchronized File getResource(final String identifier, final String nil) {

        // Try to get the resource as a support file registered in the exam store
        File result = this.extractSupportFile(identifier, nil);
        
        //If we didn't find a match, search the exam directory
        if (result == null) {
            final String expectedFilename = identifier;
            File[] possibleMatches;
            File lookup;
            
            //Look In the Exam Directory
            lookup = new File(this.installation.getLocalMediaDirectory(), expectedFilename);
            // The identifier may hold directories, so the listing happens in its parent and only
            // its last name is matched.
            possibleMatches = ResourceResolver.listMatchingFiles(lookup.getParentFile(),
                                                                lookup.getName(), this.searchPaths);
            
            //Look in the application directory
            if (possibleMatches.length == 0) {
            	// The installed media directory is only searched when no search path under the
            	// local one could be listed or matched.
            	lookup = new File(this.installation.getMediaDirectory(), expectedFilename);
                possibleMatches = ResourceResolver.listMatchingFiles(lookup.getParentFile(),
                                                                    lookup.getName(), this.searchPaths);
            }
                                                                
            if (possibleMatches.length == 0) {
                result = null;
            } else if (possibleMatches.length == 1) {
                result = possibleMatches[0];
            } else {
                // Several files can match because matching ignores case and also accepts the .pvm
                // variant; an exact name match, ignoring case, beats the .pvm one, otherwise the
                // first listed file is taken.
                result = possibleMatches[0];
                final String targetName = new File(expectedFilename).getName();
                for (final File possibleMatch : possibleMatches) {
                    if (possibleMatch.getName().equalsIgnoreCase(targetName)) {
                        result = possibleMatch;
                        break;
                    }
                }
            }
            
            if (result != null) {
                result = result.getAbsoluteFile();
            }
        }
        
        //If we still haven't found it, search the installation
        if (result == null) {
        	result = this.findInstallationFile(identifier);
        }

        // If we haven't found a file to extract try to retrieve using the
        // standard ComponentResourceManager
        if (result == null) {
            // The fallback gets null as the second argument whatever the caller passed.
            result = this.fallbackResolver.getResource(identifier, null);
        }

        if (result != null) {
            result = result.getAbsoluteFile();
        }
        
        return result;
    }
    
    @Override
    public final synchronized byte[] getResourceInBytes(final String identifier) {
        
        //Get the File
        final File file = this.getResource(identifier, null);
        if (file == null) {
            // A resource found nowhere gives null rather than an exception.
            return null;
        }
        
        //Read the Bytes
        final byte[] result;
        // Encrypted media is decrypted with the key from the multimedia properties; any failure
        // there is rethrown with the identifier.
        if (this.mediaEncryptionBridge.isEncrypted(file)) {
            try {
                
                //Get the Key
                final String encryptionKey = this.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
                
                //Read
                result = this.mediaEncryptionBridge.decrypt(file, encryptionKey);
            } catch (final Exception e) {
                throw new RuntimeException("Unable to decrypt media file: " + identifier, e);
            }
        } else {
            result = ResourceResolver.getFileContents(file);
        }
        
        return result;
    }

    /**
     * <p>
     * Extract the support file identified by the given identifier from
     * the exam store into a temporary file. Results, including misses,
     * are cached per identifier.
     * </p>
     *
     * @param identifier
     * Identifier of the support file in the exam store.
     * @param localOverride
     * Optional file name to use for the extracted file instead of the identifier.
     * @return the extracted <code>File</code>, or <code>null</code> if no
     * support file exists, its name is not safe, or it could not be written.
     *
     * @throws IllegalArgumentException
     * The identifier is either <code>null</code> or empty.
     */
    private File extractSupportFile(final String identifier, final String localOverride) {

        // Validate:: that we can't accidentally treat a null as an empty
        // string
        Validator.requireNotEmpty("identifier", identifier);

        // First check the cache for the element
        if (this.fileCache.containsKey(identifier)) {
            // A cached null is returned too, so a support file found missing once is never looked
            // up again.
            return this.fileCache.get(identifier);
        }

        File result = null;
        try {

            // Read the file from the content structure
            final ContentKey key = this.examStore.getContentKey(
                    NodeType.SUPPORT_FILE, identifier);
            if (key != null) {
                final ContentNode node = this.examStore.readContent(key, false);

                // Create a file from the data
                final byte[] fileData = node
                        .getAttribute(AttributeKey.FILE_DATA);

                // Determine the filename for the exploded file. If localOverride
                // is set then use this filename and location otherwise use id
                String replacementFilename;
                if (localOverride == null) {
                    replacementFilename = identifier;
                } else {
                    replacementFilename = localOverride;
                }

                // Determine if this is a safe name, this means that the file is
                // either relative to the root or to its own directory. It doesn't
                // relate to absolute locations and doesn't contain any directory
                // crawling functionality. All accepted names are checked to make
                // sure that they match the expected file path format and do not
                // contain any nefarious values
                boolean safeFlag = true;

                boolean forwardSlash = false;
                // Names with both separator kinds are refused; names with one kind are split and
                // every part must pass FileUtil.isSafeName.
                if (replacementFilename.indexOf('/') >= 0) {
                    forwardSlash = true;
                }

                boolean backSlash = false;
                if (replacementFilename.indexOf('\\') >= 0) {
                    backSlash = true;
                }

                // Check For Invalid Conditions
                if (forwardSlash && backSlash) {
                    // Note: Path With Mixed Separators
                    safeFlag = false;
                } else if (forwardSlash || backSlash) {

                    // Select a Regex Which Will Work
                    // Either: "/"
                    // Or: "\\\\"
                    String splitPattern;
                    if (forwardSlash) {
                        splitPattern = "/";
                    } else {
                        // Regex matching a single backslash
                        splitPattern = "\\\\";
                    }

                    final String[] pathSequence = replacementFilename
                            .split(splitPattern);

                    for (final String next : pathSequence) {
                        if (!FileUtil.isSafeName(next)) {
                            safeFlag = false;
                        }
                    }
                }

                // Discover Files According to Current Safety Flag
                if (safeFlag) {
                    // Extract the file using the replacement filename
                    result = TempFiles.createMaterialTempFile(replacementFilename);
                    final OutputStream stream = new BufferedOutputStream(new FileOutputStream(result));
                    try {
                        stream.write(fileData);
                    } finally {
                        // The stream is closed even when the write fails, and that failure is then
                        // swallowed below and the file is not cached.
                        stream.close();
                    }
                }
                
            }

            // Ensure that this file will be saved in cache if it is
            //  an empty location, with an associated null file
            this.fileCache.put(identifier, result);
        } catch (final ContentException2 csfe) {
            // ContentException2 is rethrown before the generic handler so it is not swallowed
            // with the other failures.
            throw csfe;
        } catch (final Exception noSecurityResource) {
            // Any other failure leaves the resource unresolved
            result = null;
        }

        return result;
    }
}
