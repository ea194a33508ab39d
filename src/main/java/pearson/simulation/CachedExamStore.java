package pearson.simulation;

import com.dorlera.util.Validator;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ContentTransformer;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.NamedResource;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ValidationResult;
import vue.exam.core.script.api.ImmutableSection;

import pearson.repository.EntryCopier2;

/**
 * <p>Content Repository that caches results to minimize load time.</p>
 * <p>Instead of loading the entire hierarchy of the exam when accessing a content we can access it as we need.</p>
 */
public final class CachedExamStore implements ContentRepository {
    /**
     * Node types whose child arrays are snapshotted by cacheChildren and restored in close.
     */
    private static final Collection<NodeType> containerTypes = Arrays.asList(
            NodeType.ASSESSMENT, NodeType.SECTION,NodeType.OBJECT_BANK);
      
    /**
     * Child metadata arrays per container key, saved at caching time and put back as
     * CHILD_METADATA in close.
     */
    private final Map<ContentKey, ContentNode[]> metadataChildren;
    /**
     * Original child arrays per container key; close restores each container's children from here,
     * undoing any changes made during delivery.
     */
    private final Map<ContentKey, ContentNode[]> childrenByKey;
    
    private final ContentRepository delegate;
    
    
    private final Map<ContentKey, ContentNode> nodesByKey;
    private final Map<MetadataType,Map<NamedResource,MetadataRecord[]>> metadataCache;
    /**
     * Used by readExam(String) to choose among alternate assessment references.
     */
    private final Random random = new Random();

    /**
     * <p>Enable the caching of any loaded content.</p>
     * 
     * @param delegatedContentRecorder Component for performing a 
     * content-lookup process
     */
    public CachedExamStore(final ContentRepository delegatedContentRecorder, 
            final Map<ContentKey, ContentNode> nodesByKeyMap,
            final Map<ContentKey, ContentNode[]> metadataChildren,
            final Map<ContentKey, ContentNode[]> childrenByKey,
            final Map<MetadataType,Map<NamedResource,MetadataRecord[]>> metadataCache) {
        // The maps are used as given, not copied, so they can be shared with the caller and filled
        // by this store.
        super();
        this.delegate = delegatedContentRecorder;
        this.nodesByKey = nodesByKeyMap;
        this.metadataChildren = metadataChildren;
        this.childrenByKey = childrenByKey;
        this.metadataCache = metadataCache;
    }

    /**
     * <p>Adds references to all contents nodes in the repository.</p>
     * 
     * @param node Node of interest.
     */
    private void indexNodes(final ContentNode node) {
        // Reference children are skipped, so only nodes held directly in the tree are indexed and
        // walked.
        for (ContentNode child : node.getChildren()) {
            if (child.getType() != NodeType.REFERENCE) {
                nodesByKey.put(child.getContentKey(), child);
                if (containerTypes.contains(child.getContentType())) {
                    cacheChildren(child);
                    
                }
                indexNodes(child);
            }
        }
        // Experimental content hangs off an attribute instead of the child list, so it is indexed
        // and walked separately.
        if (node.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT) != null) {
            final ContentNode experiment = (ContentNode) node.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);
            nodesByKey.put(experiment.getContentKey(), experiment);
            if (containerTypes.contains(experiment.getContentType())) {
                cacheChildren(experiment);
            }
            indexNodes(experiment);
        }
    }

    /**
     * <p>Close the current content repository.</p>
     */
    @Override
    public final void close() {
        // Iterates over a copy of the map, so the map may change during the loop without a
        // concurrent modification failure.
        for (Map.Entry<ContentKey, ContentNode> entry : new HashMap<ContentKey, ContentNode>(nodesByKey).entrySet()) {
            if (containerTypes.contains(entry.getValue().getContentType())) {
                ContentNode node = entry.getValue();
                node.getChildrenForUpdate().clear();
                // Every cached container must have an entry in childrenByKey; a missing one makes
                // Arrays.asList throw NullPointerException.
                node.getChildrenForUpdate().addAll(Arrays.asList(childrenByKey.get(node.getKey())));
                ContentNode[] metaNode = metadataChildren.get(node.getKey());
                // Metadata is put back only when some was saved, since cacheChildren may store
                // null.
                if (metaNode != null) {
                    node.setAttribute(AttributeKey.CHILD_METADATA, metaNode);
                }
            }
        }
        SimulationDeliveryInitializer.LOG.debug("Closing");
    }

    /**
     * <p>Copy a content node to the requested URI path.</p>
     * 
     * @param uri URI being copied.
     * @param entryCopier Tool to use in order to copy a content node.
     * @return The copied content repository.
     */
    @Override
    public final ContentRepository copy(final URI uri, final EntryCopier2 entryCopier) throws ContentException2 {
        return delegate.copy(uri, entryCopier);
    }

    /** {@inheritDoc} */
    @Override
    public final void disableValidation(final String refType) {
        delegate.disableValidation(refType);
    }

    /**
     * <p>Prefill any items in exposed sections using information created during the form construction process.</p>
     * 
     * <p>Every cached section is marked with the prefill sequencer.</p>
     * 
     * @param fillableSections Sections to capture information into for possible submission.
     * @return Any error messages encountered with the prefill sequence assignment process.
     */ 
    public final List<String> enableJournalPrefill(final Collection<ImmutableSection> fillableSections) {
        List<String> warnings = new ArrayList<String>();
        // Only sections found under cached containers are visited; sections never cached are not
        // marked.
        for (ContentNode[] childList : childrenByKey.values()) {
            for (ContentNode child : childList) {
                if (NodeType.SECTION.equals(child.getType())) {
                    boolean matched = false;
                    for (ImmutableSection section : fillableSections) {
                        if (section.getName().equals(child.getName())) {
                            matched = true;
                        }
                    }
                    // A section not in the fillable set that has its own preconditions gives a
                    // warning, since prefill then cannot account for them.
                    if (!matched && (child.getLocalAttribute(AttributeKey.CHILD_PRECONDITIONS) != null 
                            || child.getLocalAttribute(AttributeKey.PRECONDITION) != null)) {
                        warnings.add("Section '" + child.getName() + "' defines preconditions. "
                                + "Simulation results may be invalid.");
                    }
                    // Every cached section is marked, matched or not.
                    child.setAttribute(AttributeKey.PREFILL_SEQUENCER, true);
                }
            }
        }
        return warnings;
    }

    /** {@inheritDoc} */
    @Override
    public final void enableValidation(final String refType) {
        delegate.enableValidation(refType);
    }

    /**
     * <p>Get all defined accommodation selector names for an assessment.</p>
     *
     * @param examName The name of the exam to read.
     * @return A string array of all accommodation names.
     */
    @Override
    public final String[] getAccommodationNames(final String examName) {
        ContentNode exam = readExam(examName);
        ContentNode[] accomodationArray = (ContentNode[]) exam.getAttribute(AttributeKey.ACCOMMODATIONS);
        final String[] names;
        // An exam without accommodations gives the shared empty array instead of null.
        if (accomodationArray == null) {
            names = SimulationDeliveryInitializer.NO_ARGS;
        } else {
            names = new String[accomodationArray.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = accomodationArray[i].getName();
            }
        }
        return names;
    }

    /**
     * <p>Get the names of the assessments.</p>
     *
     * @return The names of the assessments.
     */
    @Override
    public final String[] getAssessmentNames() throws ContentException2 {
        return delegate.getAssessmentNames();
    }

    /**
     * <p>Get the names of the resource containers.</p>
     *
     * @return The names of the resource containers.
     */
    @Override
    public final String[] getResourceContainerNames() throws ContentException2 {
        return delegate.getResourceContainerNames();
    }

    /** {@inheritDoc} */
    @Override
    public final String[] getContentByType(final NodeType nodeType) throws ContentException2 {
        return delegate.getContentByType(nodeType);
    }

    /** {@inheritDoc} */
    @Override
    public final ContentKey getContentKey(final NodeType type, final String name) {
        return delegate.getContentKey(type, name);
    }

    /**
     * <p>Get the identifier for a node.</p>
     *
     * @return The identifier for the node.
     */
    @Override
    public final String getIdentifier(final ContentNode node) {
        return delegate.getIdentifier(node);
    }

    /**
     * <p>Get the metadata record names.</p>
     * 
     * @param type The type of metadata.
     * @param rarget The type of target.
     * @return The metadata names for this repository.
     * @throws ContentException2 Thrown when the delegate repository fails.
     */
    @Override
    public final String[] getMetadataRecordNames(final MetadataType type, final NamedResource rarget) 
            throws ContentException2 {
        return delegate.getMetadataRecordNames(type, rarget);
    }

    /**
     * <p>Get the names of the object banks.</p>
     *
     * @return The names of the object banks.
     */
    @Override
    public final String[] getObjectBankNames() throws ContentException2 {
        return delegate.getObjectBankNames();
    }

    /**
     * <p>Get the URI of this repository.</p>
     *
     * @return The URI of this repository.
     */
    @Override
    public final URI getURI() {
        return delegate.getURI();
    }

    /** {@inheritDoc} */
    @Override
    public final NamedResource[] listOpenObjectBanks() {
        return delegate.listOpenObjectBanks();
    }

    /** {@inheritDoc} */
    @Override
    public final ContentNode makeReference(final NodeType refType, final String key) throws ContentException2 {
        return delegate.makeReference(refType, key);
    }

    private void cacheChildren(final ContentNode node) {
        final ContentKey contentKey = node.getKey();
        // Stores a snapshot array, so later edits to the node's live child list do not change what
        // close restores.
        childrenByKey.put(contentKey, node.getChildren().toArray(
                new ContentNode[node.childCount()]));
        metadataChildren.put(contentKey, 
                (ContentNode[]) node.getAttribute(AttributeKey.CHILD_METADATA));
    }

    /**
     * <p>Read the content at a key.</p>
     *
     * @param key The key that identifies the content to read.
     * @return The content.
     */
    @Override
    public final ContentNode readContent(final ContentKey key, final boolean generateResources) {
        return readContent(key, generateResources, true);
    }

    @Override
    public final ContentNode readContent(final ContentKey key, 
            final boolean generateResources, final boolean validate) {
        ContentNode retValue = nodesByKey.get(key);
        if (retValue == null) {
            // On a miss the delegate is always asked to generate resources and validate, whatever
            // the caller passed, and that node is cached for later calls.
            retValue = delegate.readContent(key, true, true);
            nodesByKey.put(key, retValue);
            // A null result from the delegate would throw here.
            if (containerTypes.contains(retValue.getContentType())) {
                cacheChildren(retValue);
            }
        }
        return retValue;
    }

    /**
     * <p>Read all content of a node type.</p>
     */
    @Override
    public final Set<ContentNode> readContent(final NodeType type, final boolean generateResources,
            final boolean validate) throws ContentException2 {
        Validator.requireNonNull("type", type);
        Set<ContentNode> retSet = new HashSet<ContentNode>();
        for (String name : getContentByType(type)) {
            retSet.add(readContent(getContentKey(type, name), generateResources, validate));
        }
        return retSet;
    }

    @Override
    public final ContentNode readExam(final String name) {
        return readExam(name, random);
    }

    @Override
    public final ContentNode readExam(final String name, final Random rng) {
        ContentKey key = getContentKey(NodeType.ASSESSMENT, name);
        // Reads the named assessment without resources or validation only to look at its
        // references to other assessments.
        ContentNode exam = delegate.readContent(key, false, false);
        List<ContentKey> keys = new ArrayList<ContentKey>(exam.childCount());
        for (Iterator<ContentNode> iter = exam.childIterator(); iter.hasNext();) {
            ContentNode child = iter.next();
            if (child.getType() == NodeType.REFERENCE 
                    && child.getAttribute(AttributeKey.SYS_REF_TYPE) == NodeType.ASSESSMENT) {
                keys.add((ContentKey) child.getAttribute(AttributeKey.SYS_NODE_KEY));
            }
        }
        // When the exam references other assessments, one is picked at random with the given
        // generator; otherwise the named exam is used.
        if (!keys.isEmpty()) {
            key = keys.get(rng.nextInt(keys.size()));
        }
        ContentNode retNode = readContent(key, true);
        // Indexing the whole tree means later readContent calls for its nodes are served from the
        // cache.
        indexNodes(retNode);
        return retNode;
    }

    /**
     * <p>Get a the metadata for an asset.</p>
     *
     * @param type The type of the metadata.
     * @param targetNode The asset name.
     * @return The metadata records.
     * @throws ContentException2 Thrown when the delegate repository fails.
     */
    @Override
    public final MetadataRecord[] readMetadata(final MetadataType type,
            final NamedResource targetNode) throws ContentException2 {
        // Per-type maps are created on first use; a null answer from the delegate is not cached
        // and is requested again next time.
        Map<NamedResource,MetadataRecord[]> map = metadataCache.get(type);
        if (map == null) {
            map = new HashMap<NamedResource,MetadataRecord[]>();
            metadataCache.put(type, map);
        }
        MetadataRecord[] retArray = map.get(targetNode);
        if (retArray == null) {
            retArray = delegate.readMetadata(type, targetNode);
            map.put(targetNode, retArray);
        }
        return retArray;
    }

    /**
     * <p>Get a the metadata for an asset.</p>
     *
     * @param type The type of the metadata.
     * @param targetNode The asset name.
     * @param name The name of the metadata record.
     * @return The metadata record.
     * @throws ContentException2 Thrown when the delegate repository fails.
     */
    @Override
    public final MetadataRecord readMetadata(final MetadataType type,
            final NamedResource targetNode, final String name) throws ContentException2 {
        // Lookups of a single named record bypass the metadata cache.
        return delegate.readMetadata(type, targetNode, name);
    }

    /**
     * <p>Read the content pointed to by the reference.</p>
     *
     * @param ref A reference node.
     * @return The content pointed to by the reference.
     */
    @Override
    public final ContentNode readReferencedContent(final ContentNode ref,
            final boolean generateResources, final boolean validate) {
        Validator.requireNonNull("ref", ref);
        ContentNode retNode = ref;
        if (ref.getType() == NodeType.REFERENCE) {
            ContentKey key;
            // Follows reference chains until a non-reference node is reached; a cycle of
            // references would loop forever.
            do {
                final NodeType type = (NodeType) retNode.getAttribute(AttributeKey.SYS_REF_TYPE);
                key = (ContentKey) retNode.getAttribute(AttributeKey.SYS_NODE_KEY);
                // Intermediate references are read without resources or validation; only the final
                // target honours the caller's flags.
                retNode = type == NodeType.REFERENCE ? readContent(key, false, false) 
                        : readContent(key, generateResources, validate);
            }
            while (retNode.getType() == NodeType.REFERENCE);
        } else {
            // The delegate's result is discarded; the input node is returned.
            delegate.readReferencedContent(retNode, generateResources, validate);
        }
        return retNode;
    }

    /**
     * <p>Transform a copy of the repository.</p>
     *
     * @param uri The URI of the interface used to transform the content repository.
     * @param transformer A processing object that can be used to transform the content nodes.
     * @throws ContentException2 Thrown when transform action fails.
     */
    @Override
    public final void transform(final URI uri, final ContentTransformer transformer) throws ContentException2 {
        delegate.transform(uri, transformer);
    }

    /**
     * <p>Set the flag to indicate whether validation should occur or not.</p>
     *
     * @param flag The flag value to set.
     */
    @Override
    public final void validateReferences(final boolean flag) {
        delegate.validateReferences(flag);
    }

    /** {@inheritDoc} */
    @Override
    public final ContentKey writeAnonymousContent(final ContentNode node) {
        return delegate.writeAnonymousContent(node);
    }

    /**
     * <p>Writes a node to this store.</p>
     * 
     * @param content The node being written.
     * @return The key of the newly created node.
     */
    @Override
    public final ContentKey writeContent(final ContentNode content) {
        return delegate.writeContent(content);
    }

    /**
     * <p>Write a new External Ref node into the repository.</p>
     *
     * @param key The key to the new external ref.
     * @param content The type of the node content reference.
     * @param description The description of the new external ref.
     * @param invalidList A list to write invalid nodes to.
     * @throws ContentException2 Thrown when the delegate repository fails.
     */
    @Override
    public final ContentNode writeExternalReference(
            final String key, final NodeType content,
            final String description, final Collection<ValidationResult> invalidList)
            throws ContentException2 {
        return delegate.writeExternalReference(key, content, description, invalidList);
    }

    /**
     * <p>Write the metadata for an asset.</p>
     *
     * @param record The metadata record.
     * @return An integer status.
     */
    @Override
    public final int writeMetadata(final MetadataRecord record) {
        return delegate.writeMetadata(record);
    }
}
