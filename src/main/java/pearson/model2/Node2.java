/*
 * Tree node holding attribute values keyed by Attribute, an ordered child list, and back-links to
 * its parent and to an owner. The child methods set each child's parent field to this node when it
 * is added and clear it when it is removed. setAttribute and removeAttribute do the same for the
 * owner field of any nodes an attribute value references, which collectReferencedNodes finds. Each
 * instance takes a distinct id from a static counter, and its NodeType2 decides which map
 * implementation holds the attributes.
 */
package pearson.model2;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is the core data container for this model package. This class
 * implements a base unit of the complete data structure. A Node2 then has everything
 * that is needed to recursively build up a hierarchical data structure.
 *
 * This class is not serializable. The type information is based on the
 * NodeType2 that generated this node.
 */
public final class Node2 {

    public static final Node2[] EMPTY_ARRAY = new Node2[0];
    /**
     * Counter read and then incremented by each constructor, so the first node gets id 1.
     */
    private static int nextId = 1;
    private final Map<Attribute, Object> attributes;
    private final List<Node2> children;
    private final int id;
    /** A String internal name for a node. This is used to key and access
     * internal design elements.
     */
    private final String name;   // constant
    /**
     * The node whose attribute value currently references this node.
     */
    private Node2 owner;
    private Node2 parent;
    private final NodeType2 nodeType;   // constant

    private Node2() {
        this.children = new ArrayList<Node2>();
        this.id = Node2.nextId++;
        this.name = null;
        this.nodeType = null;
        this.attributes = new HashMap<Attribute, Object>();
    }

    public Node2(@NotNull NodeType2 type) {
        this(type, null);
    }

    /**
     * A null name is allowed, but a name that StringUtils2 reports blank is rejected.
     */
    public Node2(@NotNull NodeType2 nodeType, String name) {

        if (name != null && StringUtils2.isBlank(name)) {
            throw new IllegalArgumentException(
                    "Name must be null or have a length greater than zero.");
        }
        this.children = new ArrayList<>();
        this.id = Node2.nextId++;
        this.nodeType = nodeType;
        this.name = name;
        Class keyType = nodeType.getKeyType();

        // An enum key type gets an EnumMap keyed by that enum; any other key type gets a HashMap.
        if (Enum.class.isAssignableFrom(keyType)) {
            Class<? extends Enum> enumType = (Class<? extends Enum>) keyType;
            this.attributes = new EnumMap(enumType);
        } else {
            this.attributes = new HashMap<>();
        }
    }

    public final void addChild(Node2 child) {

        if (child == null) {
            throw new IllegalArgumentException("Null: child");
        }
        this.children.add(child);
        child.parent = this;// Links in/out
    }

    /**
     * Every child's parent is set before List.addAll inserts them at index; returns true when the
     * list changed.
     */
    public final boolean addChildren(int index, @NotNull Collection<Node2> newChildren) {

        for (Node2 child : newChildren) {
            child.parent = this;
        }
        return this.children.addAll(index, newChildren);
    }

    /**
     * Gathers the nodes referenced by the key's current value, or by its default, since
     * getAttribute falls back to it. A Node2 value gives itself, a Node2[] gives every element,
     * and a Map gives every key or value that is a Node2. LinkedHashSet drops repeats and keeps
     * first-seen order.
     */
    private Iterable<Node2> collectReferencedNodes(@NotNull Attribute key) {
        Collection<Node2> nodes = new LinkedHashSet<>();

        if (this.getAttribute(key) == null) {
            return nodes;
        }

        if (key.getValueType().equals(Node2.class)) {
            nodes.add((Node2)this.getAttribute(key));
        }

        if (key.getValueType().equals(Node2[].class)) {
            nodes.addAll(Arrays.asList((Node2[]) this.getAttribute(key)));
        }

        if (key.getValueType().equals(Map.class)) {
            Map<Object, Object> m = (Map<Object, Object>) this.getAttribute(key);

            for (Map.Entry<Object, Object> e : m.entrySet()) {
                if (e.getKey() instanceof Node2) {
                    nodes.add((Node2) e.getKey());
                }

                if (e.getValue() instanceof Node2) {
                    nodes.add((Node2) e.getValue());
                }
            }
        }

        return nodes;
    }

    @SuppressWarnings(value = "unchecked")

    public final <T> T getAttribute(@NotNull Attribute k) {

        Validator.requireNonNull("key", k);
        Object value = this.getRawAttribute(k);

        // An absent entry returns the key's default, which may itself be null.
        if (value == null) {
            value = k.getDefault();
        }
        return (T) value;
    }

    @NotNull
    public final Map<Attribute, Object> getAttributes() {
        // An empty map gives the shared empty map; otherwise a read-only view that still reflects
        // later setAttribute calls.
        if (this.attributes.isEmpty()) {
            return Collections.emptyMap();
        }

        return Collections.unmodifiableMap(this.attributes);
    }

    @NotNull
    public final List<Node2> getChildren() {

        return Collections.unmodifiableList(this.children);
    }

    public final int getId() {
        return this.id;
    }

    @SuppressWarnings(value = "unchecked")

    public final <T> T getRawAttribute(@NotNull Attribute key) {

        return (T) this.attributes.get(key);
    }

    public final String getName() {
        return this.name;
    }

    @Nullable
    public final Node2 getParent() {
        return this.parent;
    }

    @NotNull
    public final NodeType2 getNodeType() {
        return this.nodeType;
    }

    public final int indexOfChild(@NotNull Node2 child) {
        return this.children.indexOf(child);
    }

    public final void insertChild(@NotNull Node2 child, int childIdx) {
        // The index may equal size, which appends: with three children, 3 is accepted and 4
        // rejected.
        if (childIdx < 0 || childIdx > this.children.size()) {
            throw new IllegalArgumentException("childIdx out of range");
        }

        this.children.add(childIdx, child);
        child.parent = this;
    }

    public final void removeAttribute(@NotNull Attribute key) {
        // Owners are cleared while the value is still stored, since collectReferencedNodes reads
        // it.
        for (Node2 n : this.collectReferencedNodes(key)) {
            n.owner = null;
        }
        this.attributes.remove(key);
    }

    public final Node2 removeChild(int index) {
        // List.remove throws for an index outside the list before any parent is touched.
        Node2 child = this.children.remove(index);

        child.parent = null;
        return child;
    }

    public final boolean removeChildren(@NotNull Collection<Node2> children) {

        for (Node2 child : children) {
            child.parent = null;
        }
        // removeAll drops every occurrence of each given node.
        return this.children.removeAll(children);
    }

    @NotNull
    public final Node2[] getAttributeNodes(@NotNull Attribute key) {

        // Only keys whose value type is exactly Node2[] are accepted.
        Validator.requireEquals("key.valueType",
                                Node2[].class,
                                key.getValueType());
        Node2[] nodes = this.getAttribute(key);

        // The stored array is returned as is, so writing into it changes this node's attribute.
        if (nodes == null) {
            return Node2.EMPTY_ARRAY;
        }

        return nodes;
    }

    public final Object setAttribute(@NotNull Attribute key, Object value) {

        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        }
        Object oldValue;

        // Null removes the entry; owners are cleared first, while the old value can still be read.
        if (value == null) {
            for (Node2 n : this.collectReferencedNodes(key)) {
                n.owner = null;
            }
            oldValue = this.attributes.remove(key);
        } else {
            oldValue = this.attributes.put(key, value);

            // After put, the new value's nodes get this node as owner; the return is the replaced
            // value or null.
            for (Node2 n : this.collectReferencedNodes(key)) {
                n.owner = this;
            }
        }
        return oldValue;
    }

    public final void swapChildren(@NotNull Node2 child1, @NotNull Node2 child2) {

        if (!this.children.contains(child1)) {
            throw new IllegalArgumentException("Node is not a child ");
        }

        if (!this.children.contains(child2)) {
            throw new IllegalArgumentException("Node is not a child ");
        }
        // indexOf finds first occurrences; passing the same node twice leaves the list unchanged.
        int index1 = this.children.indexOf(child1);
        int index2 = this.children.indexOf(child2);
        children.set(index1, child2);
        children.set(index2, child1);
    }

    @Override
    public final String toString() {
        // Object.toString identity followed by the node type.
        return super.toString() + '[' + this.nodeType.toString() + ']';
    }
}
