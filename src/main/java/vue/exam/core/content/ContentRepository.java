package vue.exam.core.content;

import pearson.repository.EntryCopier2;

import java.net.URI;
import java.util.Collection;
import java.util.Random;
import java.util.Set;

/**
 * Defines operations for an aggregation of Vue content. The content repository
 * models a collection of assessments, banks of objects, accommodations,
 * resource containers and metadata.
 */
public interface ContentRepository
{
    /**
     * Validates any references within this content repository.
     * 
     * @param saveImmediately -- Indicator to perform automatic save upon completion of reference validation.
     */
    void validateReferences(final boolean saveImmediately);
    
    /**
     * Disables the named validation for this content repository.
     * 
     * @param validationName -- The name of the validation to disable.
     */
    void disableValidation(String validationName);
    
    /**
     * Enables the named validation if it was disabled.
     * 
     * @param validationName -- The name of the validation to enable.
     */
    void enableValidation(String validationName);
    
    /**
     * Returns the content repository's location.
     * 
     * @return The location to which the content repository is attached.
     */
    URI getURI();
    
    /**
     * Returns the set of content nodes of the given type that exist in the
     * content repository.
     * 
     * @param type -- The content type of matching entries to be found.
     * @param suppressNode - Controls whether nodes are included in this query.
     * @param suppressValidation -- If true, then no node is validated with the query.
     * @return A set of content nodes of the given type.
     * 
     * @throws ContentException2 -- On error reading the content.
     */
    Set<ContentNode> readContent(final NodeType type,
                                 final boolean suppressNode,
                                 final boolean suppressValidation)
    throws ContentException2;
    
    /**
     * Reads the content identified by the given key.
     * 
     * @param key -- The key of the content to read.
     * @param traverse -- Whether the tree is traversed when read.
     * @return The content node read.
     */
    ContentNode readContent(ContentKey key, boolean traverse);
    
    /**
     * Reads the content identified by the given key.
     * 
     * @param key -- The key of the content to read.
     * @param traverse -- Whether the tree is traversed when read.
     * @param restricted -- Whether referenced content is left out of processing.
     * @return The content node read.
     */
    ContentNode readContent(ContentKey key, boolean traverse, boolean restricted);
    
    /**
     * Returns the names of the content of the given node type.
     * 
     * @param nodeType -- The type to find.
     * @return The names of the content.
     * @throws ContentException2 -- On error reading the content.
     */
    String[] getContentByType(final NodeType nodeType)
    throws ContentException2;
    
    /**
     * Applies a transformation to the content at the given location.
     * 
     * @param uri -- The URI used to identify where in this Content Repository, to apply the transform.
     * @param transform -- The transform to be applied.
     * @throws ContentException2 -- If problems occur pertaining the transform, validation, etc.
     */
    void transform(final URI uri,
                   final ContentTransformer transform)
    throws ContentException2;
    
    /**
     * Returns the names of all object banks in this repository.
     * 
     * @return The names of the object banks.
     * 
     * @throws ContentException2 -- on general content exception.
     */
    public String[] getObjectBankNames() throws ContentException2;
    
    /**
     * Returns the names of all assessments in this repository.
     * 
     * @return The names of the assessments.
     * 
     * @throws ContentException2 -- on general content exception.
     */
    String[] getAssessmentNames() throws ContentException2;
    
    /**
     * Returns the names of all resource containers in this repository.
     * 
     * @return The names of the resource containers.
     * 
     * @throws ContentException2 on error processing content
     */
    String[] getResourceContainerNames()
    throws ContentException2;
    
    /**
     * Returns the {@link NamedResource} objects of the open object banks.
     * 
     * @return The open bank resources.
     */
    NamedResource[] listOpenObjectBanks();
    
    /**
     * Returns the names of the accommodations of the given assessment.
     * 
     * @param assessmentLabel -- The label of the assessment.
     * 
     * @return The names of the accommodations.
     * 
     * @throws ContentException2 on error processing content.
     */
    String[] getAccommodationNames(String assessmentLabel) throws ContentException2;
    
    /**
     * Looks up the exam with the given label in this repository then
     * returns a constructed exam.
     * 
     * @param label -- The name to look up.
     * @param random -- The object use for randomly selecting along the way.
     * @return The exam node from the set.
     * @throws ContentException2 -- On error reading the contents.
     */
    ContentNode readExam(final String label, final Random random) throws ContentException2;
    
    /**
     * Reads an exam with the given label in this repository.
     * 
     * @param label -- The label of the exam to read.
     * @return The exam node from the set.
     * @throws ContentException2 -- On error reading the contents.
     */
    ContentNode readExam(final String label) throws ContentException2;
    
    /**
     * Opens the referenced object and returns its content.
     * 
     * @param reference -- The reference object to open.
     * @param traverse - If true, then the tree is traversed.
     * @param restricted -- If true, then referenced content is omitted from processing.
     * @return The opened tree.
     */
    ContentNode readReferencedContent(final ContentNode reference,
                                      final boolean traverse,
                                      boolean restricted);
    
    /**
     * Copies the content of the external content repository at the given location.
     * 
     * @param uri -- The source URI for the external content set.
     * @param copier -- The copying delegate used to perform the copy of objects.
     * @return A content repository.
     * @throws ContentException2 if the copy fails.
     */
    ContentRepository copy(final URI uri,
                           final EntryCopier2 copier)
    throws ContentException2;
    
    
    /**
     * Returns a node of the requested type, configured as a reference
     * object using the label given.
     * 
     * @param nodeType -- The type of content node to construct.
     * @param readFrom -- The label of the content to reference.
     * @return Constructed reference object.
     */
    ContentNode makeReference(final NodeType nodeType,
                              final String readFrom)
    throws ContentException2;
    
    /**
     * Returns the metadata records of the given profile for the given resource.
     * 
     * @param profile -- The type of metadata records to return.
     * @param resource -- The resource for which to select the metadata.
     * @return The metadata records.
     */
    MetadataRecord[] readMetadata(final MetadataType profile, final NamedResource resource)
    throws ContentException2;
    
    /**
     * Returns the metadata record for the given resource, profile and name.
     * 
     * @param profile -- The type of metadata record to return.
     * @param resource -- The resource for which to select the metadata.
     * @param local -- The key with which the metadata should be accessed.
     * @return The metadata record.
     */
    MetadataRecord readMetadata(MetadataType profile, NamedResource resource, String local)
    throws ContentException2;
    
    /**
     * Returns the names of the metadata records of the given profile for the given resource.
     * 
     * @param profile -- The metadata profile for which all records will be returned.
     * @param resource -- The resource of the metadata records.
     * @return An array of the metadata record names.
     * @throws ContentException2 on failure reading content.
     */
    String[] getMetadataRecordNames(MetadataType profile, NamedResource resource)
    throws ContentException2;
    
    /**
     * Writes a content item to the store.
     * 
     * @param node -- The content node to write.
     * @return The key of the written content.
     */
    ContentKey writeContent(final ContentNode node);
    
    /**
     * Writes metadata to the store.
     * 
     * @param record -- The metadata to store.
     * 
     * @return  The index of the key which reflects its position within the content repository.
     */
    int writeMetadata(MetadataRecord record);
    
    /**
     * Writes content to the store without a name.
     * 
     * @param node -- The node to write to the store
     * @return The key that was used for obtaining the node.
     */
    ContentKey writeAnonymousContent(final ContentNode node);
    
    /**
     * Writes an external reference into this repository.
     * 
     * @param whichNode -- The name of the node the reference is written for.
     * @param subtype -- The node type for externally specified references.
     * @param copyFrom -- The source from which content is copied.
     * @param logger -- The collection that gathers the validation results.
     * @see #readReferencedContent
     * @return The written {@link ContentNode}.
     */
    ContentNode writeExternalReference(final String whichNode,
                                       final NodeType subtype,
                                       final String copyFrom,
                                       final Collection<ValidationResult> logger)
    throws ContentException2;
    
    /**
     * Returns the identifier associated with the ContentNode.
     * 
     * @param node -- The node whose identifier is returned.
     * @return
     *         The identifier associated to the node argument.
     */
    String getIdentifier(final ContentNode node);
    
    /**
     * Returns a content key for the given node type and icon value.
     * 
     * @param nodeType -- The the type of node for the key to represent
     * @param iconValue -- The associated icon value for the object.
     * @return Complete key instance for the object.
     */
    ContentKey getContentKey(final NodeType nodeType, final String iconValue);
    
    /**
     * Releases any resources used by this content repository.
     * 
     * @exception ContentException2
     *                if an error occurs releasing the resources.
     */
    void close() throws ContentException2;
}
