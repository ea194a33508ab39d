package vue.exam.driver.control.providers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * The runtime counterpart of a content node: it links into the runtime tree and holds the
 * service providers registered for the node, one for each provider type.
 */
public final class RuntimeNode {
    /**
     * IDs are shared by all nodes and start at 1. The increment is guarded by the class lock
     * because nodes may be built on several threads.
     */
    private static int nextID = 1;

    /**
     * addChild does not set the child's parent, so setParent must be called separately for
     * ancestor searches to work.
     */
    final List<RuntimeNode> children = new ArrayList<RuntimeNode>();
    private final int id;
    private RuntimeNode parent;
    /**
     * Keyed by provider type, one provider per type; LinkedHashMap keeps registration order.
     */
    private final Map<Class, Provider> providers = new LinkedHashMap<Class, Provider>();
    private final ContentNode source;

    public RuntimeNode(final ContentNode source) {
        if (source == null)
            throw new IllegalArgumentException("Null: source");
        this.source = source;
        synchronized (RuntimeNode.class) {
            this.id = nextID++;
        }
    }

    public final void addChild(final RuntimeNode child) {
        if (child == null)
            throw new IllegalArgumentException("Null: child");
        children.add(child);
    }

    /**
     * Returns true when this node is a proper ancestor of the given node.
     */
    public final boolean ancestorOf(final RuntimeNode node) {
        // A node is never its own ancestor, because descendantOf starts from the parent.
        return node != null && node.descendantOf(this);
    }

    public final Iterator<RuntimeNode> childIterator() {
        return new ChildIterator(this);
    }

    /**
     * Returns true when the given node is a proper ancestor of this node.
     */
    public final boolean descendantOf(final RuntimeNode node) {
        for (RuntimeNode p = parent; p != null; p = p.parent) {
            if (p == node)
                return true;
        }
        return false;
    }

    /**
     * Returns the providers of the given type on this node and its ancestors, nearest first,
     * that the filter accepts.
     */
    public final <T> List<T> getAncestorServiceProviders(final Class<T> type, final ProviderFilter filter) {
        final List<T> found = new ArrayList<T>();
        for (RuntimeNode n = this; n != null; n = n.parent)
            n.collect(type, filter, found);
        return found;
    }

    /**
     * Returns the providers of the given type on this node and its descendants, depth first,
     * that the filter accepts.
     */
    public final <T> List<T> getDescendantServiceProviders(final Class<T> type, final ProviderFilter filter) {
        final List<T> found = new ArrayList<T>();
        collectDescendants(type, filter, found);
        return found;
    }

    public final int getID() {
        return id;
    }

    /**
     * Returns the node with the given ID in this node's subtree, or null when there is none.
     */
    public final RuntimeNode getNode(final int id) {
        // A depth-first search of the subtree; it costs a visit per node when the ID is absent.
        if (this.id == id)
            return this;
        for (RuntimeNode child : children) {
            final RuntimeNode found = child.getNode(id);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Returns the content name of the source node.
     */
    public final String getName() {
        return source.getContentName();
    }

    public final RuntimeNode getParent() {
        return parent;
    }

    /**
     * Returns the provider registered for the given provider type, or null when there is none.
     */
    public final <T> T getServiceProvider(final Class<T> type) {
        // Class.cast passes null through, so a missing provider yields null rather than an
        // exception.
        return type.cast(providers.get(type));
    }

    public final String getSourceName() {
        return source.getSource();
    }

    public final ContentNode getSourceNode() {
        return source;
    }

    public final String getTitle() {
        return (String) source.getAttribute(AttributeKey.TITLE);
    }

    public final String getVersion() {
        return (String) source.getAttribute(AttributeKey.VERSION);
    }

    public final boolean isScored() {
        return Boolean.TRUE.equals(source.getAttribute(AttributeKey.SCORED));
    }

    public final void setParent(final RuntimeNode parent) {
        this.parent = parent;
    }

    /**
     * Registers the provider under its provider type, replacing any earlier one of that type.
     */
    public final void setServiceProvider(final Provider provider) {
        if (provider == null)
            throw new IllegalArgumentException("Null: provider");
        // Keyed by getProviderType rather than the runtime class, so lookups must use that same
        // type.
        providers.put(provider.getProviderType(), provider);
    }

    @Override
    public String toString() {
        return getName() + "#" + id;
    }

    private <T> void collect(final Class<T> type, final ProviderFilter filter, final List<T> found) {
        final Provider p = providers.get(type);
        // A null filter accepts every provider.
        if (p != null && (filter == null || filter.accept(p)))
            found.add(type.cast(p));
    }

    private <T> void collectDescendants(final Class<T> type, final ProviderFilter filter, final List<T> found) {
        collect(type, filter, found);
        for (RuntimeNode child : children)
            child.collectDescendants(type, filter, found);
    }
}
