package pearson.results;

import java.util.Collection;
import java.util.LinkedList;

import vue.exam.driver.control.providers.RuntimeNode;

/** Container class that links the encapsulated provider with the entries that it relates to. */
final class ProviderTreeNode
{
    //
    // Variables ===========================================================================
    //
    /** The children of this node. */
    final Collection<ProviderTreeNode> children;

    /** An identifier generated for this node. */
    final int index;

    /** The {@link ItemWrapper}s associated with this node. */
    final Collection<ItemWrapper> entries;

    /** The {@link RuntimeNode} encapsulated by this node. */
    private final RuntimeNode provider;

    //
    // Initializers ========================================================================
    //
    /**
     * Initializes a new instance of the {@link ProviderTreeNode} class.
     * 
     * @param provider the {@link RuntimeNode} that is encapsulated by this node
     * @param index the identifier for this node
     */
    ProviderTreeNode(RuntimeNode provider, int index)
    {
        // Children and entries start empty and are filled by the package code that builds the
        // tree.
        this.children = new LinkedList<ProviderTreeNode>();
        this.entries = new LinkedList<ItemWrapper>();
        this.provider = provider;
        this.index = index;
    }
}
