package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A class that represents the data stored in the content hierarchy,
 * its type, attributes, and children.  The list returned by
 * <code>getChildren()</code> is not modifiable; to add, remove, or
 * re-order a child node the <code>addChild()</code>,
 * <code>removeChild()</code>, and <code>insertChild()</code> methods
 * shall be used.
 */
public final class ContentNode
        implements Streamable {


    /** The content version constant. */
    public static final int STREAM_VERSION = 1;


    /**
     * The maps of attribute key/value pairs.
     *
     * {@link Object} key values include instances of {@link AttributeKey}
     * as well as {@link String} instances used as ad-hoc user defined meta data.
     */
    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    /** List of <code>Content</code> child nodes. */
    private final List<ContentNode> children = new ArrayList<ContentNode>();

    /** This instances unique ID. */
    private ContentKey key;

    /** Instance name. */
    private final String name;

    /** Parent node. */
    private ContentNode parent;

    /** The content source path. */
    private String source;

    /** Instance type. */
    private final NodeType type;


    /** The node that holds this node as an attribute value, if any. */
    private ContentNode owner;


    /**
     * Creates an instance of this class.
     *
     * @param type the node type.
     * @param name the node name.
     */
    public ContentNode(final NodeType type,
                    final String name) {
        super();
        this.type = type;
        this.name = name;
    }


    /**
     * Reads a node written by {@link #stream(Encoder)}; its children are
     * restored as reference nodes.
     */
    public ContentNode(final ObjectStreamDecoder decoder,
                    final int majorVersion)
            throws ContentException {

        super();

        if (decoder == null) {
            throw new IllegalArgumentException("Null: decoder");
        }

        if (majorVersion != STREAM_VERSION) {
            final String msg = "Incompatible version: Expected " + STREAM_VERSION + "; got "
                                + majorVersion;

            throw new ContentException(msg);
        }

        try {
            // Read order is type, name, attributes, then children; it must mirror stream.
            this.type = NodeType.selectorFromString(decoder.decodeString());
        } catch(final NoSuchElementException e) {
            throw new ContentException("Failed to unstream content node.", e);
        }
        this.name = decoder.decodeString();

        int count = decoder.decodeInt();

        for(int idx = 0; idx < count; ++idx) {
            Object key;
            Object value;

            // The flag tells String metadata keys (true) apart from AttributeKey ids (false).
            if (decoder.decodeBoolean()) {
                key = decoder.decodeString();
                value = decoder.decodeObject();
            } else {
                final int id = decoder.decodeInt();

                try {
                    key = AttributeKey.selectorFromID(id);

                    final Class valueType = ((AttributeKey)key).getValueType();

                    // NodeType values are streamed by name, so they are resolved back through the
                    // selector here.
                    value = NodeType.class == valueType
                                ? NodeType.selectorFromString(decoder.decodeString())
                                : decoder.decodeValue(valueType);
                } catch(final NoSuchElementException e) {
                    throw new ContentException("Not an AttributeKey ID: " + id, e);
                } catch (final ContentException e) {
                    throw new ContentException(e);
                }
            }

            // Goes through setAttribute, so owner links on node-valued attributes are set again.
            setAttribute(key, value);
        }

        // Children come back as reference nodes only, never as full nodes.
        count = decoder.decodeInt();

        for (int idx = 0; idx < count; ++idx) {
            final ContentKey refKey = (ContentKey)decoder.decodeObject();
            final String refType = decoder.decodeString();
            final String refName = decoder.decodeString();
            final boolean dynamic = decoder.decodeBoolean();
            final NodeType type;

            try {
                type = NodeType.selectorFromString(refType);
            } catch(final NoSuchElementException e) {
                throw new ContentException("Not a node type: \"" + refType + "\"", e);
            }

            addChild(makeReferenceNode(type,
                                          refKey,
                                          refName,
                                          dynamic));
        }
    }


    /**
     * Appends the specified node as the last child of this
     * instance.
     *
     * @param child the <code>Content</code> to add as a child.
     */
    public final void addChild(final ContentNode child) {
        if(child == null) {
            throw new IllegalArgumentException("Null: child");
        }

        // Only keyed nodes or reference nodes may become children, so stream can always write a
        // key for each one; the child's parent is not set here.
        if(child.isPersistent() || child.getType() == NodeType.REFERENCE) {
            children.add(child);
        } else {
            // NODE NOT PERSISTENT
            throw new IllegalArgumentException(
                "Child node not persistent.");
        }
    }

    /**
     * Returns child at specified index.
     *
     * @param index the child index.
     * @return the child at specified index.
     */
    public final ContentNode child(final int index) {
        return children.get(index);
    }

    /**
     * Returns the number of children in this node.
     *
     * @return the number of children in this node.
     */
    public final int childCount() {
        return children.size();
    }

    /**
     * Returns an Iterator of this instances <code>Content</code> children.
     *
     * @return an Iterator of this instances <code>Content</code> children.
     */
    public final Iterator<ContentNode> childIterator() {
        return children.iterator();
    }


    /**
     * Returns an attribute value, using this node's {@link AttributeScope}
     * object to lookup the value.
     *
     * @param <T>
     *         a customization point for defining the return type to use
     *
     * @param key
     *         a key value, either an {@link AttributeKey} or a {@link String}.
     *         If no value is found for an {@code AttributeKey}, the
     *         {@link AttributeKey#getDefault() default} value for this key
     *         is returned.
     *
     * @return Object associated with key or null if no such value exists.
     */
    public final <T> T getAttribute(final Object key) {
        Object v = getLocalAttribute(key);

        // Lookup order is the local map, then the type's dispatcher, then the key's default.
        // String keys never get a default.
        if (v == null) {
            final AttributeScope dispatcher = this.type.getDispatcher();

            v = dispatcher.lookupAttribute(this, key);
        }

        if ((v == null) && (key instanceof AttributeKey)) {
            v = ((AttributeKey) key).getDefault();
        }

        // An unchecked cast; a wrong T surfaces as ClassCastException at the caller.
        return (T) v;
    }


    /**
     * Returns a copy of the attribute map.
     *
     * @return a copy of the attribute map.
     */
    @SuppressWarnings("unchecked")
    public final <K> Map<K, Object> getAttributeMap() {
        return new HashMap<K, Object>((Map<K, Object>) (Map<?, Object>) attributes);
    }

    /**
     * Returns an unmodifiable <code>List</code> consisting of
     * this instances children.
     *
     * @return an unmodifiable <code>List</code> consisting of
     * this instances children.
     */
    public final List<ContentNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * Returns the children of this instance.  The returned List
     * is the actual children list of this instance, and as such
     * can be updated without the usage of additional setter methods.
     *
     * @return the children of this instance.
     */
    public final List<ContentNode> getChildrenForUpdate() {
        // Changes made through this list skip the persistence check in addChild and insertChild.
        return children;
    }

    /**
     * Returns the unique ID of reference nodes.
     *
     * @return the unique ID of reference nodes.
     */
    public final ContentKey getContentKey() {
        // A reference node reports the key of the node it points to, not its own key.
        if(type == NodeType.REFERENCE) {
            return (ContentKey)getLocalAttribute(AttributeKey.SYS_NODE_KEY);
        }
        return getKey();
    }

    /**
     * Returns a printable reference.
     *
     * @return a printable reference.
     */
    public final String getContentName() {
        if(type == NodeType.REFERENCE) {
            return (String)getLocalAttribute(AttributeKey.SYS_NODE_NAME);
        }

        return getName();
    }

    /**
     * Returns the content type.
     *
     * @return the content type.
     */
    public final NodeType getContentType() {
        if(type == NodeType.REFERENCE) {
            return (NodeType)getLocalAttribute(AttributeKey.SYS_REF_TYPE);
        }
        return getType();
    }

    /**
     * Returns the unique ID of this instance.
     *
     * @return the unique ID of this instance.
     */
    public final ContentKey getKey() {
        return key;
    }


    /**
     * Returns the value stored on this node for the given key, without
     * any lookup through the dispatcher or defaults.
     *
     * @param key the attribute key.
     * @return the stored value, or null if none.
     * @throws IllegalArgumentException if the key is of a type that is
     * not supported.
     */
    public final <T> T getLocalAttribute(final Object key) {
        // A null key is illegal here, so it throws NullPointerException while the message is being
        // built.
        if(!legalAttributeKey(key)) {
            // ILLEGAL ATTRIBUTE KEY TYPE
            throw new IllegalArgumentException("Illegal key type: " + key.getClass().getName());
        }

        return (T) attributes.get(key);
    }

    /**
     * Returns the node name.
     *
     * @return the node name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the parent node.
     *
     * @return the parent node.
     */
    public final ContentNode getParent() {
        return parent;
    }

    /**
     * Returns the source path of the data represented by this wrapper.
     *
     * @return the source path of the data represented by this wrapper.
     */
    public final String getSource() {
        return source;
    }

    /**
     * Returns the node type.
     *
     * @return the node type.
     */
    public final NodeType getType() {
        return type;
    }


    /**
     * The node that holds this node as an attribute value; set only by setAttribute.
     */
    final ContentNode getAttributeOwner() {
        return this.owner;
    }

    /**
     * Returns the index of given child, or -1 if not present.
     *
     * @param child the child instance to look for within this instances
     * children.
     * @return the index of given child, or -1 if not present.
     */
    public final int indexOfChild(final ContentNode child) {
        if(child == null) {
            throw new IllegalArgumentException("Null: child");
        }

        return children.indexOf(child);
    }

    /**
     * Inserts the specified node to be a child of this
     * instance at given index.
     *
     * @param child the <code>Content</code> to add as a child.
     * @param childIdx the index at which to insert the child specfied by
     * child.
     */
    public final void insertChild(final ContentNode child,
                               final int childIdx) {
        if(child == null) {
            throw new IllegalArgumentException("Null: child");
        }
        if(child.isPersistent() || child.getType() == NodeType.REFERENCE) {
            // An index equal to the size appends.
            if(childIdx < 0 || childIdx > children.size()) {
                throw new IllegalArgumentException(
                    "childIdx out of range");
            }
            children.add(childIdx, child);
        } else {
            // NODE NOT PERSISTENT
            throw new IllegalArgumentException(
                "Child node not persistent");
        }
    }

    /**
     * Returns true if this node has been assigned a key.
     *
     * @return true if this node has been assigned a key.
     */
    public final boolean isPersistent() {
        return key != null
            ? true
            : false;
    }

    /**
     * Returns true if specified key is a legal attribute key.
     * <p>
     * Legal attribute key types are those that are
     * <code>AttributeKey</code> objects or <code>String</code>
     * objects.
     * </p>
     *
     * @param key the key.  A null key is not legal.
     * @return <code>true</code> if specified key is a legal attribute
     * key, <code>false</code> otherwise.
     */
    public static boolean legalAttributeKey(final Object key) {
        return (key instanceof AttributeKey || key instanceof String)
            ? true
            : false;
    }

    /**
     * Makes a reference node.
     *
     * @param contentType the content type.
     * @param contentID the ID of the content to reference.
     * @param contentName the name reference.
     * @return a Content instance of type <code>Content.Type.REFERENCE</code> with the given reference.
     */
    public static ContentNode makeReferenceNode(final NodeType contentType,
                                        final ContentKey contentID,
                                        final String contentName) {
        return makeReferenceNode(contentType, contentID, contentName, false);
    }

    /**
     * Makes a reference node.
     *
     * @param contentType the content type.
     * @param contentID the ID of the content to reference.
     * @param contentName the name reference.
     * @param isDynamic the dynamic flag.
     * @return a Content instance of type <code>Content.Type.REFERENCE</code> with the given reference.
     */
    public static ContentNode makeReferenceNode(final NodeType contentType,
                                        final ContentKey contentID,
                                        final String contentName,
                                        final boolean isDynamic) {
        if(contentType == null) {
            throw new IllegalArgumentException("Null: type");
        } if(contentID == null) {
            throw new IllegalArgumentException("Null: key");
        }
        // Reference nodes are named after the REFERENCE type itself; the target's name goes in
        // SYS_NODE_NAME.
        final ContentNode refNode = new ContentNode(NodeType.REFERENCE,
                                                        NodeType.REFERENCE.toString());
        refNode.setAttribute(AttributeKey.SYS_NODE_KEY, contentID);
        refNode.setAttribute(AttributeKey.SYS_REF_TYPE, contentType);
        // Stored autoboxed as a Boolean, which is what stream reads back.
        refNode.setAttribute(AttributeKey.SYS_REF_DYNAMIC, isDynamic);
        if(contentName != null) {
            refNode.setAttribute(AttributeKey.SYS_NODE_NAME, contentName);
        }
        return refNode;
    }

    /**
     * Removes an attribute from this content.
     *
     * @param key the attribute key.
     * @throws IllegalArgumentException if key is null, or if the key of
     * type that is not supported.
     */
    public final void removeAttribute(final Object key) {
        if(key == null) {
            // NULL KEY
            throw new IllegalArgumentException("Null: key");
        }

        if (!legalAttributeKey(key)) {
            // ILLEGAL KEY TYPE
            throw new IllegalArgumentException("Illegal key type: " + key.getClass().getName());
        }

        attributes.remove(key);
    }

    /**
     * Removes the child at the given index from this <code>Content</code> instance,
     * along with any child metadata that refers to it.
     *
     * @param idx the child index.
     * @return the removed child.
     */
    public final ContentNode removeChild(final int idx) {
        // Removal by index happens first; an out-of-range index throws before any metadata
        // changes.
        final ContentNode child = children.remove(idx);

        // Remove metadata
        final Object content = getAttribute(AttributeKey.CHILD_METADATA);
        // The lookup goes through the dispatcher and defaults, so the metadata found may not be
        // stored on this node.
        if (content == null)
            return child;

        // remove matching children to metadata
        final ContentKey childId = child.getContentKey();
        final Collection<ContentNode> attrList =
                new ArrayList<ContentNode>(Arrays.asList((ContentNode[]) getAttribute(AttributeKey.CHILD_METADATA)));

        final Collection<ContentNode> removeChildren = new ArrayList<ContentNode>();

        for (final ContentNode attr : attrList) {
            final ContentKey attrId = attr.getAttribute(AttributeKey.METADATA_REFKEY);
            // Matching is by content key, so for a reference child it is the target's key that is
            // compared.
            if (childId.equals(attrId))
                removeChildren.add(attr);
        }

        attrList.removeAll(removeChildren);
        // re-set the attributes
        removeAttribute(AttributeKey.CHILD_METADATA);
        // Setting the array again makes this node the owner of each remaining entry; an empty
        // array is stored when none remain.
        setAttribute(AttributeKey.CHILD_METADATA, attrList.toArray(new ContentNode[attrList.size()]));
        return child;
    }

    /**
     * Sets an attribute value.
     *
     * @param key the attribute key.
     * @param value the attribute value.
     * @throws IllegalArgumentException if either the key or
     * value are null, or if the key is of type that is not supported.
     */
    public final void setAttribute(final Object key, final Object value) {

        if(key == null) {
            // NULL KEY
            throw new IllegalArgumentException("Null: key");
        }

        if(value == null) {
            // NULL VALUE
            throw new IllegalArgumentException("Null: value");
        }

        if (key instanceof AttributeKey) {
            final Class valueType = ((AttributeKey) key).getValueType();

            // Records this node as owner of a node-valued attribute; a node held by two holders
            // keeps only the last one.
            if (valueType == ContentNode.class) {
                ((ContentNode) value).owner = this;

            } else if (valueType == ContentNode[].class) {
                for (final ContentNode h : (ContentNode[]) value) {
                    h.owner = this;
                }
            }

        } else if (!(key instanceof String)) {
            // ILLEGAL KEY TYPE
            throw new IllegalArgumentException("Illegal key type: " + key.getClass().getName());
        }

        // Replaces any earlier value for the same key, but an earlier value's owner link is not
        // cleared.
        attributes.put(key, value);
    }

    /**
     * Sets the <code>Content</code> ID for this instance.  The key can only
     * be assigned once.
     *
     * @param key the unique ID for this instance of data wrapper.
     */
    public final void setKey(final ContentKey key) {
        // The key can be assigned only once; assigning null leaves the node non-persistent and
        // still assignable.
        if(this.key != null) {
            throw new IllegalStateException("Node key already assigned");
        }
        this.key = key;
    }

    /**
     * Sets the parent of node.
     *
     * @param parent the parent node.
     */
    public final void setParent(final ContentNode parent) {
        if(parent == null) {
            throw new IllegalArgumentException("Null: parent");
        }

        this.parent = parent;
    }

    /**
     * Sets the source path of the data represented by this wrapper.
     *
     * @param source the source path of the data represented by this wrapper.
     */
    public final void setSource(final String source) {
        this.source = source;
    }

    /**
     * Streams this instance to the encoder.
     *
     * @param encoder the output stream
     * @throws ContentException if a child node has no key.
     * @throws IllegalArgumentException if encoder is null
     */
    @Override
    public final void stream(final Encoder encoder)
        throws ContentException {
        if (encoder == null) {
            throw new IllegalArgumentException("Null: encoder.");
        }

        encoder.encodeType(getClass(), STREAM_VERSION)
                .encodeString(type.toString())
                .encodeString(name);

        // Attributes
        encoder.encodeInt(attributes.size());
        // HashMap order, so the attribute order in the stream is not stable; readers rely only on
        // the count.
        for (final Map.Entry entry : attributes.entrySet()) {
            if (entry.getKey() instanceof String) {
                encoder.encodeBoolean(true)
                       .encodeString((String) entry.getKey())
                       .encodeObject(entry.getValue());

            } else {
                encoder.encodeBoolean(false)
                        .encodeInt(((AttributeKey) entry.getKey()).getID())

                        .encodeValue(((AttributeKey) entry.getKey()).getValueType() == NodeType.class
                                ? entry.getValue().toString()
                                : entry.getValue());
            }
        }

        // Children
        encoder.encodeInt(children.size());
        for (final ContentNode child : children) {
            final ContentKey refKey;
            final String name;
            final NodeType type;
            final Boolean dynamic;

            // Reference children stream their target's key, name and type, so both kinds decode as
            // reference nodes.
            if (child.getType() == NodeType.REFERENCE) {
                refKey = (ContentKey)child.getLocalAttribute(AttributeKey.SYS_NODE_KEY);
                name = (String)child.getLocalAttribute(AttributeKey.SYS_NODE_NAME);
                type = (NodeType)child.getLocalAttribute(AttributeKey.SYS_REF_TYPE);
                dynamic = (Boolean)child.getLocalAttribute(AttributeKey.SYS_REF_DYNAMIC);

            } else {
                refKey = child.getKey();
                name = child.getName();
                type = child.getType();
                dynamic = Boolean.FALSE;
            }

            // Only reachable through getChildrenForUpdate or a reference node with no key, since
            // addChild rejects keyless nodes.
            if (refKey == null) {
                // NODE NOT PERSISTENT
                throw new ContentException(
                    "Attempt to stream a child node with no key (type: " +
                    child.getType() + ", name: " + child.getName());
            }

            encoder.encodeObject(refKey)
                    .encodeString(type.toString())
                    .encodeString(name)
                    .encodeBoolean(dynamic != null && dynamic);
        }

    }

    /**
     * Returns the string representation of this instance.
     *
     * @return the string representation of this instance.
     */
    @Override
    public final String toString() {
        // Uses Object identity text, so two equal-looking nodes print differently.
        return super.toString() + "[" + type.toString() + "]";
    }

}
