package pearson.assessment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.visitor.NodeVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The base class for node.
 * <p>
 * a node represents an entry point to content and is most
 * commonly an <code>Assessment</code> node.
 */
public abstract class BaseNode {

    /**
     * The order here decides which value wins in buildMetadataMap: int, then double, then plain
     * value, then list, then map.
     */
    private static final List<AttributeKey> metadataValueTypes = new ArrayList<>();

    static {
        metadataValueTypes.add(AttributeKey.METADATA_VALUEINT);
        metadataValueTypes.add(AttributeKey.METADATA_VALUEDBL);
        metadataValueTypes.add(AttributeKey.METADATA_VALUE);
        metadataValueTypes.add(AttributeKey.METADATA_VALUELIST);
        metadataValueTypes.add(AttributeKey.METADATA_VALUEMAP);
    }

    /**
     * The logger for this class
     */
    static final Category LOG = Logger.getLogger(BaseNode.class);
    /**
     * The metadata map for this node.
     */
    private Map<String, Object> metadata;
    /**
     * The node factory used to create object child instances.
     */
    private final NodeFactory factory;
    /**
     * The parent node for this node instance.
     */
    private final BaseNode parent;
    /**
     * The backing node container for this object.
     */
    private final ContentNode node;

    /**
     * Constructs a <code>BaseNode</code> object.
     *
     * @param parent the parent of the this base node instance.
     * @param src the anchor source node.
     */
    protected BaseNode(BaseNode parent, ContentNode src) {
        super();
        if (src == null) {
            throw new IllegalArgumentException("Null: src");
        } else if (parent == null) {
            throw new IllegalArgumentException("Null: parent");
        } else if (src.getType() != NodeType.SECTION && src.getType() != NodeType.ITEM) {
            throw new IllegalArgumentException("src must be a node of type OBJECT_BANK or ASSESSMENT " + src.getType());
        } else {
            this.node = src;
            this.parent = parent;
            // Nodes with a parent get their factory through getFactory from the root of the tree.
            this.factory = null;
        }
    }

    /**
     * Constructs a new <code>BaseNode</code> with the specified factory and
     * anchor node configuration information.
     *
     * @param nodeFactory the factory that created this object.
     * @param src the anchor source node.
     */
    protected BaseNode(NodeFactory nodeFactory, ContentNode src) {
        super();
        if (nodeFactory == null) {
            throw new IllegalArgumentException("Null: nodeFactory");
        } else if (src == null) {
            throw new IllegalArgumentException("Null: src");
        } else {
            this.factory = nodeFactory;
            this.node = src;
            this.parent = null;
        }
    }

    /**
     * Accepts the specified node visitor.
     *
     * @param visitor the visitor to accept.
     * @return true if the traversal can continue.
     */
    public abstract boolean accept(NodeVisitor visitor);

    private static Map<String, Object> loadMetadata(ContentNode contentNode) {
        if (contentNode == null) {
            throw new IllegalArgumentException("Null: src");
        } else {
            // get the initial eval map from the node
            Map metadata = (Map) buildMetadataMap(contentNode).get(contentNode.getKey());
            // Values found on the node itself come first. Entries from every ancestor that are
            // keyed to this node's key are then applied with putAll, so on a clash an ancestor's
            // value, finally the outermost one, replaces the node's own.
            if (metadata == null) {
                metadata = new HashMap();
            }
            // process parent nodes
            ContentNode current = contentNode.getParent();
            while (current != null) {
                Map currentEvaluatorMap;
                if ((currentEvaluatorMap = (Map) buildMetadataMap(current).get(contentNode.getKey())) != null) {
                    metadata.putAll(currentEvaluatorMap);
                }
                current = current.getParent();
            }
            return metadata;
        }
    }

    /**
     * Indicates whether some other object is &quot;equal to&quot; this one.
     *
     * @param obj the reference object with which to compare.
     * @return {@code true} if the backing node equals the obj argument, or its backing node
     * when obj is a BaseNode; {@code false} otherwise.
     * @see #hashCode()
     */
    @Override
    public final boolean equals(Object obj) {
        // Compares the backing ContentNode with obj's backing node when obj is a BaseNode, so two
        // BaseNodes over the same content are equal by this method. hashCode uses the backing
        // node as well.
        return node.equals(obj instanceof BaseNode ? ((BaseNode) obj).node : obj);
    }

    /**
     * Returns an iterator for the child nodes.
     * 
     * @return an iterator for the child nodes.
     */
    public final Iterator<BaseNode> getChildIterator() {
        return new ChildNodeIterator(this);
    }

    private static Map<ContentKey, Map<String, Object>> buildMetadataMap(ContentNode src) {
        if (src == null) {
            throw new IllegalArgumentException("null:src");
        } else {
            Map metadataByRef = new HashMap();
            Object childMetadata;
            if ((childMetadata = src.getLocalAttribute(AttributeKey.CHILD_METADATA)) != null) {
                // Gathers the metadata entries declared on src and groups them by METADATA_REFKEY,
                // giving a map of node key to (metadata key to value).
                for (Iterator i = Arrays.asList((ContentNode[]) childMetadata).iterator(); i.hasNext();) {
                    ContentNode metadataNode = (ContentNode) i.next();
                    Map currentEvaluatorMap = null;
                    Object value = null;
                    ContentKey refKey = null;
                    Iterator j;
                    // take the first value type that is set on the metadata node
                    for (j = metadataValueTypes.listIterator(); j.hasNext() && (value == null); value = metadataNode.getLocalAttribute((AttributeKey) j.next()))
                    {
                    }
                    refKey = (ContentKey) metadataNode.getLocalAttribute(AttributeKey.METADATA_REFKEY);
                    if (metadataByRef.containsKey(refKey)) {
                        currentEvaluatorMap = (Map) metadataByRef.get(refKey);
                    } else {
                        currentEvaluatorMap = new HashMap();
                    }
                    currentEvaluatorMap.put((String) metadataNode.getLocalAttribute(AttributeKey.METADATA_KEY), value);
                    // Entries with the same ref key are merged into one map. If a metadata key
                    // repeats, the last entry wins.
                    metadataByRef.put(refKey, currentEvaluatorMap);
                }
            }
            return metadataByRef;
        }
    }

    /**
     * Returns the entire metadata map for this base node.
     *
     * @return the entire metadata map for this base node.
     */
    public final Map<String, Object> getMetadata() {
        // Metadata is loaded the first time it is asked for and then kept. There is no locking, so
        // concurrent first calls may each load it.
        if (metadata == null) {
            metadata = loadMetadata(node);
        }
        // Returns a copy, so callers cannot change the cached metadata.
        return new HashMap(metadata);
    }

    /**
     * Returns the metadata object specified by the supplied name.
     *
     * @param name the name of the object.
     * @return the metadata object specified by the supplied name.
     */
    public final Object getMetadataValue(String name) {
        if (metadata == null) {
            metadata = loadMetadata(node);
        }
        return metadata.get(name);
    }

    /**
     * Returns the name data object.
     *
     * @return the name data object.
     */
    public final String getName() {
        return node.getName();
    }

    /**
     * Returns the factory that created this object.
     *
     * @return the factory that created this object.
     */
    protected final NodeFactory getFactory() {
        if (parent != null) {
            // Hands the request up to the root node, the only node built with a factory.
            return parent.getFactory();
        } else {
            return factory;
        }
    }

    /**
     * Returns the parent of this base node instance.
     *
     * @return the parent of this base node instance.
     */
    public final BaseNode getParent() {
        return parent;
    }

    /**
     * Returns the backing node for this object.
     *
     * @return the backing node for this object.
     */
    protected final ContentNode getNode() {
        return this.node;
    }

    /**
     * Returns the source name for this object.
     *
     * @return the source name for this object.
     */
    public final String getSourceName() {
        return node.getSource();
    }

    /**
     * Returns the hash code value for this object.  The result is the backing
     * node's hash code.
     * 
     * @return a hash code value for this object.
     * @see #equals(java.lang.Object)
     */
    @Override
    public final int hashCode() {
        return node.hashCode();
    }

    /**
     * Returns the string representation of this object.
     *
     * @return the string representation of this object
     */
    @Override
    public String toString() {
        return node.getName();
    }
}
