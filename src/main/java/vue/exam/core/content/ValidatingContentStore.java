package vue.exam.core.content;

import com.dorlera.util.Validator;

import pearson.repository.EntryCopier2;
import pearson.traversal2.DepthFirstDispatcher;
import pearson.transform.ApplicationsTransformer;
import pearson.transform.ContentProcessor;
import pearson.transform.ItemFeedbackTransformer;
import pearson.transform.ItemInitialResponseProcessor;
import pearson.transform.ItemReferenceTransformer;
import pearson.transform.ItemTransformProcessor;
import pearson.transform.ItemTransformer;
import pearson.transform.LeafSectionTransformer;
import pearson.transform.NavigationModeProcessor;
import pearson.transform.NavigationTransformer;
import pearson.transform.ReviewPointProcessor;
import pearson.transform.ReviewPointsTransform;
import pearson.transform.ReviewerModeTransformer;
import pearson.transform.ResponseRuleOperatorTransformer;
import pearson.transform.ResponseRuleProcessor;
import pearson.transform.ResponseRuleSetProcessor;
import pearson.transform.SelectionOrderProcessor;
import pearson.transform.ShortResponseValidationProcessor;
import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A {@link ContentRepository} that delegates to another repository and runs
 * the registered content processors on the nodes it reads.
 */
public class ValidatingContentStore implements TraversalVisitor<ContentNode>, ContentRepository {

  /**
   * Shared fallback for node types with no processors; never modified.
   */
  private static final List<ContentProcessor> EMPTY_VALIDATORS =
    new ArrayList<ContentProcessor> (0);

  private final ContentRepository delegate;

  /**
   * Visits children before their parent leaves, so leave runs processors bottom-up.
   */
  private final Dispatcher<ContentNode, TraversalVisitor<ContentNode>> visitor =
    new DepthFirstDispatcher();

  private final Map<NodeType, List<ContentProcessor>> validatorsByType =
    new HashMap<NodeType, List<ContentProcessor>>();

  public ValidatingContentStore (final ContentRepository delegate,
    final List<ContentProcessor> processors) {
    super();
    Validator.requireNonNull	("delegate", delegate);

    this.delegate = delegate;

    // Built-in processors are registered first in this fixed order, then caller processors; per
    // type, this order is the run order.
    final Collection<ContentProcessor> validators =
      new LinkedList<ContentProcessor>();
    validators.add (new ReviewPointsTransform());
    validators.add (new LeafSectionTransformer());
    validators.add (new ResponseRuleOperatorTransformer());
    validators.add (new ItemFeedbackTransformer());
    validators.add (new ItemInitialResponseProcessor());
    validators.add (new NavigationModeProcessor());
    validators.add (new SelectionOrderProcessor());
    validators.add (new NavigationTransformer());
    validators.add (new ResponseRuleProcessor());
    validators.add (new ShortResponseValidationProcessor());
    validators.add (new ReviewPointProcessor());
    // This store is passed in before construction finishes, so those processors must not read from
    // it in their constructors.
    validators.add (new pearson.transform.AssessmentStepTransform (this));
    validators.add (new ItemReferenceTransformer (this));
    validators.add (new ItemTransformProcessor());
    validators.add (new ApplicationsTransformer());
    validators.add (new ItemTransformer());
    validators.add (new ResponseRuleSetProcessor());
    validators.add (new ReviewerModeTransformer());
    if (processors != null) {
      validators.addAll (processors);
    }
    for (final ContentProcessor v : validators) {
      // A processor targeting several types is placed in each type's list.
      for (final NodeType t : v.getTargetTypes()) {

        final List<ContentProcessor> lst = this.validatorsByType.get (t);
        if (lst == null) {
          this.validatorsByType.put (t,
            new ArrayList<ContentProcessor> (Arrays.asList (v)));
        } else {
          lst.add (v);
        }
      }
    }
  }

  /**
   * Invokes close on the delegate repository, but does nothing else.
   */
  public void close() throws ContentException2 {
    this.delegate.close();
  }

  /**
   * Throws an {@link UnsupportedOperationException}. Will not copy
   * objects from the delegate repository.
   */
  public ContentRepository copy (final URI uri, final EntryCopier2 copier)  {
    throw new UnsupportedOperationException ("Transforming exam store does not support copy");
  }

  /**
   * Invokes {@link ContentRepository#disableValidation(java.lang.String)} on
   * the delegate content store.
   *
   * @param suffix Suffix to disable.
   */
  public void disableValidation (final String suffix) {
    this.delegate.disableValidation (suffix);
  }

  /**
   * Invokes {@link ContentRepository#enableValidation(java.lang.String)} on
   * the delegate content store.
   *
   * @param suffix Suffix to add to the list of enabled validation suffixes.
   */
  public void enableValidation (final String suffix) {
    this.delegate.enableValidation (suffix);
  }

  /**
   * Unconditionally returns <code>true</code>.
   */
	public boolean enter (final ContentNode node) {
    return true;
	}

  /**
   * Invokes {@link ContentRepository#getAccommodationNames(java.lang.String)} on
   * the delegate content store and returns the result.
   *
   * @param resource The resource for which to search for accommodation names.
   * @return The names returned by the delegate store.
   * @throws ContentException2 Thrown if an error occurs within the delegate
   * store during retrieval.
   */
  public String[] getAccommodationNames (final String resource)
    throws ContentException2 { return this.delegate.getAccommodationNames (resource);
  }

  /**
   * Invokes {@link ContentRepository#getAssessmentNames()} on the delegate
   * content store and returns the result.
   */
  public String[] getAssessmentNames() throws ContentException2 { return this.delegate.getAssessmentNames();
  }

  /**
   * Returns {@link ContentRepository#getResourceContainerNames()} from the
   * delegate content repository.
   *
   * @return The names of the resource containers in the delegate repository.
   * @throws ContentException2 Thrown of the delegate repository should have an
   * error while retrieving the resource container names.
   */
  public String[] getResourceContainerNames() throws ContentException2 {
    return this.delegate.getResourceContainerNames();
  }

  /**
   * Returns {@link ContentRepository#getContentByType(NodeType)} from the
   * delegate content store.
   *
   * @param type The node type for which to search.
   * @return The node names returned by the delegate store.
   * @throws ContentException2 thrown if the content search throws an exception
   * within the delegate store.
   */
  public String[] getContentByType (final NodeType type) throws ContentException2 {
    return this.delegate.getContentByType (type);
  }

  /**
   * Invokes {@link ContentRepository#getContentKey(NodeType, String)} on the
   * delegate content store and returns the result.
   *
   * @param type The content type to search for.
   * @param name The content name to search for.
   * @return The key returned by the delegate store.
   */
  public ContentKey getContentKey (final NodeType type, final String name) {
    return this.delegate.getContentKey (type, name);
  }

  /**
   * Invokes {@link ContentRepository#getIdentifier(ContentNode)} on the
   * delegate content store and returns the result.
   *
   * @param node The node for which to find the ident.
   * @return The ident of the specified node.
   */
  public String getIdentifier (final ContentNode node) { return this.delegate.getIdentifier (node);
  }

  /**
   * Invokes {@link ContentRepository#getMetadataRecordNames(MetadataType,NamedResource)}
   * on the delegate content store and returns the result.
   *
   * @param namespace The metadata namespace for which to get record names.
   * @param resource The named resource object from which to get the metadata.
   * @return The array of record names found in the specified namespace for the
   * specified resource.
   * @throws ContentException2 Thrown if the delegate repository should have an
   * issue while retrieving the record names.
   */
  public String[] getMetadataRecordNames (
    final MetadataType namespace, final NamedResource resource)
    throws ContentException2 {
    return this.delegate.getMetadataRecordNames (namespace, resource);
  }

  /**
   * Invokes {@link ContentRepository#getObjectBankNames()} on the delegate content
   * repository and returns the result.
   */
  public String[] getObjectBankNames() throws ContentException2 { return this.delegate.getObjectBankNames();
  }

  /**
   * Invokes {@link ContentRepository#getURI()} on the delegate repository and
   * returns the result.
   *
   * @return The delegate's URI specifying its source.
   */
  public URI getURI() { return this.delegate.getURI();
  }

  /**
   * Applies, in sequence, the content processors registered for the type of
   * the node passed, stopping at the first processor that returns
   * <code>null</code>.
   * <P>
   * This method always returns <code>true</code>.
   */
  public boolean leave (final ContentNode node) {
    Validator.requireNonNull	("node", node);

    List<ContentProcessor> validators;
    if ((validators = this.validatorsByType.get (node.getType())) == null) {
      validators = EMPTY_VALIDATORS;
    }


    for (final Iterator<ContentProcessor> iter = validators.iterator(); iter.hasNext();) {
      final ContentProcessor v = iter.next();
      // Processors after the one returning null are not run for this node, but the walk continues.
      if (v.apply (node) == null) {
        // a null result ends processing of this node
        break;
      }
    }
    return true;
  }

  /**
   * Returns {@link ContentRepository#listOpenObjectBanks()} from the delegate
   * content store.
   */
  public NamedResource[] listOpenObjectBanks() { return this.delegate.listOpenObjectBanks();
  }

  /**
   * Invokes {@link ContentRepository#makeReference(NodeType, String)} on the
   * delegate content store and return the result.
   *
   * @param type Invokes the delegate content store's version of this method
   * with the specified type.
   * @param name Invokes the delegate content store's version of this method
   * with the specified name.
   * @return The node returned by the delegate store's version of this method.
   * @throws ContentException2 Thrown if the delegate store's version of this
   * method throws such an exception.
   */
  public ContentNode makeReference (final NodeType type, final String name)
    throws ContentException2 {
    return this.delegate.makeReference (type, name);
  }

  /**
   * Invokes {@link #readContent(ContentKey,boolean,boolean)}
   * with <code>validate==true</code>.
   */
  public ContentNode readContent (final ContentKey key, final boolean resolve) {
    return readContent (key, resolve, true);
  }

  /**
   * Invokes {@link ContentRepository#readContent(ContentKey,boolean,boolean)}
   * with the flags passed to the method, visits the node and returns it.
   */
  public ContentNode readContent (final ContentKey key, final boolean resolve,
    final boolean validate) {
    // Processors change the node in place; the same node object is returned.
    return dispatch (this.delegate.readContent (key, resolve, validate));
  }

  /**
   * Invokes
   * {@link ContentRepository#readContent(NodeType,boolean,boolean)} on the
   * delegate repository and visits each returned node.
   */
  public Set<ContentNode> readContent (final NodeType type,
    final boolean resolve, final boolean validate)
    throws ContentException2 {
    final Collection<ContentNode> nodes = this.delegate.readContent (type, resolve, validate);
    // Nodes that compare equal after processing collapse into one entry.
    final Set<ContentNode> retval = new HashSet<ContentNode>(nodes.size());
    for (final ContentNode n : nodes) {
      retval.add (dispatch (n));
    }
    return retval;
  }

  /**
   * Invokes {@link ContentRepository#readExam(String)} on the delegate
   * content store.
   *
   * @param ident The ident of the exam object to read.
   * @return The root node of the retrieved exam, after visiting it.
   */
  public ContentNode readExam (final String ident) throws ContentException2 { return dispatch (this.delegate.readExam (ident));
  }

  /**
   * Invokes
   * {@link ContentRepository#readExam(String,java.util.Random)}
   * on the delegate repository.
   */
  public ContentNode readExam (final String ident, final Random random)
    throws ContentException2 {
    return dispatch (this.delegate.readExam (ident, random));
  }

  /**
   * Invokes {@link ContentRepository#readMetadata(MetadataType,NamedResource)}
   * on the delegate repository.
   */
  public MetadataRecord[] readMetadata (final MetadataType type,
    final NamedResource resource)
    throws ContentException2 {
    return this.delegate.readMetadata (type, resource);
  }

  /**
   * Invokes {@link ContentRepository#readMetadata(MetadataType,NamedResource,String)}
   * on the delegate repository.
   */
  public MetadataRecord readMetadata (final MetadataType type,
    final NamedResource resource, final String key)
    throws ContentException2 {
    return this.delegate.readMetadata (type, resource, key);
  }

  /**
   * Invokes {@link ContentRepository#readReferencedContent(ContentNode,boolean,boolean)}
   * on the delegate store and visits the node before returning it.
   */
  public ContentNode readReferencedContent (final ContentNode ref,
    final boolean deep, final boolean validate) {
    return dispatch (this.delegate.readReferencedContent (ref, deep, validate));
  }

  /**
   * Invokes transform with the specified URI on the delegate repository.
   */
  public void transform (final URI uri, final ContentTransformer pisc)
    throws ContentException2 {
    this.delegate.transform (uri, pisc);
  }

  private ContentNode dispatch (final ContentNode node) {
    this.visitor.dispatch (node, this);
    return node;
  }

  /**
   * Invokes {@link ContentRepository#validateReferences(boolean)} on the delegate
   * store.
   *
   * @param fixdefaults The value to pass to the delegate's version of this
   * method.
   */
  public void validateReferences (final boolean fixdefaults) {
    this.delegate.validateReferences (fixdefaults);
  }

  /**
   * Invokes
   * {@link ContentRepository#writeAnonymousContent(ContentNode)}
   * on the delegate repository.
   */
  public ContentKey writeAnonymousContent (final ContentNode node) { return this.delegate.writeAnonymousContent (node);
  }

  /**
   * Invokes {@link ContentRepository#writeContent(ContentNode)} on
   * the delegate repository.
   */
  public ContentKey writeContent (final ContentNode node) { return this.delegate.writeContent (node);
  }

  /**
  * Invokes {@link ContentRepository#writeExternalReference(String,NodeType,String,Collection)}
  * on the delegate repository.
  */
  public ContentNode writeExternalReference (
    final String collection,
    final NodeType type,
    final String ident,
    final Collection<ValidationResult> faults)
    throws ContentException2 {
    return this.delegate.writeExternalReference (collection, type, ident, faults);
  }

  /**
   * Invokes {@link ContentRepository#writeMetadata(MetadataRecord)}
   * on the delegate repository.
   */
  public int writeMetadata (final MetadataRecord record) { return this.delegate.writeMetadata (record);
  }
}
