package pearson.assessment;

import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

/**
 * The default node factory.  The default node factory contains a reference to a
 * content repository which it uses to resolve reference nodes if any are
 * encountered in the node tree.
 */
public final class DefaultNodeFactory implements NodeFactory {
    /**
     * The repository used to resolve content references.
     */
    private final ContentRepository repository;

    /**
     * Creates a new instance of this default node factory with the specified
     * content repository.
     *
     * @param repository the repository used to resolve content references.
     */
    public DefaultNodeFactory(ContentRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Creates and returns a new node base node object.  If the node passed in
     * is of type reference then the reference is resolved before being created
     * and returned.
     *
     * @param parent the parent content node that owns the child.
     * @param child the content node for which the child node is to be generated.
     * @return the new node object.
     * @throws ContentException if the new data object cannot be created.
     */
    @Override
    public final BaseNode createChildNode(BaseNode parent, ContentNode child)
            throws ContentException {

        ContentNode contentNode;
        // Reference nodes are first replaced by the content they point to, so the type checks
        // below see the real node.
        contentNode = resolveReference(parent.getNode(), child);
        BaseNode childDataObject = null;
        if (contentNode.getType() == NodeType.SECTION) {
            childDataObject = new Section(parent, contentNode);
        } else if (contentNode.getType() == NodeType.ITEM) {
            if (parent.getNode().getType() == NodeType.OBJECT_BANK) {
                // The parent's backing node type decides the cast. A parent that is neither an
                // object bank nor a Section gives a ClassCastException.
                childDataObject = new Item((ObjectBank) parent, contentNode);
            } else {
                childDataObject = new Item((Section) parent, contentNode);
            }
        }
        // Returns null for node types other than SECTION and ITEM.
        return (childDataObject);
    }

    /**
     * Creates a new <code>node</code> object from the supplied content node.
     *
     * @param contentNode the content node for which the item is to be generated.
     * @return the new item object or {@code null} if no object can be generated
     * from the supplied node.
     */
    @Override
    public final BaseNode createNode(ContentNode contentNode) {
        if (contentNode == null) {
            throw new IllegalArgumentException("Null: contentNode");
        }
        BaseNode node = null;
        if (contentNode.getType() == NodeType.OBJECT_BANK) {
            node = new ObjectBank(this, contentNode);
        } else if (contentNode.getType() == NodeType.ASSESSMENT) {
            node = new Assessment(this, contentNode);
        } else if (contentNode.getType() == NodeType.SECTION) {
            node = new Section(this, contentNode);
        } else if (contentNode.getType() == NodeType.ITEM) {
            node = new Item(this, contentNode);
        } else if (contentNode.getType() == NodeType.EXPERIMENTAL_CONTENT_RANDOM) {
            node = new RandomContent(this, contentNode);
        }
        // Returns null for types not listed here.
        return node;
    }

    /**
     * Returns the resolved child content node.  The repository is queried to
     * resolve any element of type REFERENCE.
     *
     * @param parent the parent node in which the element is searched.
     * @param element the element to resolve.
     * @return the resolved child node.
     * @throws ContentException if there is any error resolving the element.
     */
    private ContentNode resolveReference(ContentNode parent, ContentNode element)
            throws ContentException {

        ContentNode child = element;
        if (element.getType() == NodeType.REFERENCE) {
            try {
                child = repository.readReferencedContent(element, true, true);
                // Links the content read for the reference back under the parent, so lookups that
                // go up through getParent, such as metadata loading, still reach the parent.
                child.setParent(parent);
            } catch (ContentException2 ce) {
                // Wraps the repository failure in the package's own checked exception.
                throw new ContentException(ce);
            }
        }
        return (child);
    }
}
