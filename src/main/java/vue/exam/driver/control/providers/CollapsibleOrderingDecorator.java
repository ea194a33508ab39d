package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * <p>
 * Makes any <code>ContentNode</code> instances marked as collapsible
 * transparent to section ordering.
 * </p>
 */

public class CollapsibleOrderingDecorator implements NodeSelector
{
	// ========================================================================
	// Fields
	// ========================================================================

	private NodeSelector delegate;
	private final OrderingProvider factory;

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>CollapsibleOrderingDecorator</code> instance.
	 * 
	 * @param orderingFactory
	 *            The object used to create new <code>NodeSelector</code>
	 *            instances.
	 */

	public CollapsibleOrderingDecorator(
			final OrderingProvider orderingFactory)
	{
		Validator.requireNonNull("orderingFactory", orderingFactory);
		this.factory = orderingFactory;
	}

	// ========================================================================
	// Interface: NodeSelector
	// ========================================================================

	@Override
	public final void configure(final ContentNode parent,
			final RuntimeNode owner)
	{
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("owner", owner);

		// The delegate is created from the parent before its children are rewritten, but it is
		// configured only at the end, after the parent holds the flattened children.
		this.delegate = createDelegate(parent);

		// expand any immediate descendants that are collapsible
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("owner", owner);

		// get the nodes to be expanded; metadata is only gathered if there are
		// any
		final Collection collapsibleNodes = collapsibleChildren(parent);
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("collapsibleNodes", collapsibleNodes);
		Validator.requireNonNull("owner", owner);
		// Child metadata is gathered only when there is at least one collapsible child, so parents
		// without one are left untouched.
		if (collapsibleNodes.isEmpty() == false)
		{
			// append metadata information from any whose metadata is to be
			// accumulated

			final List childMetadata = new ArrayList(parent
					.childCount());

			for (final Iterator iter = collapsibleNodes.iterator(); iter
					.hasNext();)
			{
				final ContentNode node = (ContentNode) iter.next();
				collectChildMetadata(node, childMetadata);
			}
			if (childMetadata.isEmpty() == false)
			{
				Validator.requireNonNull("target", parent);
				Validator.requireNonNull("childMetadata", childMetadata);

				// Metadata from the collapsed children comes first, and any metadata the parent
				// already had is appended after it.
				final ContentNode[] copy = (ContentNode[]) parent
						.getAttribute(AttributeKey.CHILD_METADATA);
				if (copy != null)
				{
					childMetadata.addAll(Arrays.asList(copy));
				}
				if (childMetadata.isEmpty() == false)
				{
					parent.setAttribute(
							AttributeKey.CHILD_METADATA,
							childMetadata
									.toArray(new ContentNode[childMetadata
											.size()]));
				}
			}

			// append relevant metadata to the parent

			final MetadataProvider metadataMaker = owner
					.getServiceProvider(MetadataProvider.class);
			// The metadata provider is looked up by its class on the owner and is expected to be
			// present whenever collapsing happens.
			metadataMaker.appendMetadata(parent);
		}

		// mark the collapsible nodes as unenumerated and expand them

		markUnenumerated(parent, collapsibleNodes);

		// expand all the collapsible nodes

		for (final Iterator iter = collapsibleNodes.iterator(); iter.hasNext();)
		{
			final ContentNode child = (ContentNode) iter.next();

			// remove and obtain the relative position of this content node
			// within its parent context

			int index = parent.indexOfChild(child);
			// The index is taken before removal, and the expanded children are inserted from that
			// same position. For example, a section at index 2 that expands to three items fills
			// indexes 2, 3 and 4, so sibling order is kept.
			parent.removeChild(index);

			// replace the child with all the collapsible node's ordered
			// components, in the order obtained

			for (final Iterator iter2 = expandCollapsible(child, owner)
					.iterator(); iter2.hasNext();)
			{
				final ContentNode expanded = (ContentNode) iter2.next();
				expanded.setParent(parent);
				parent.insertChild(expanded, index++);
			}
		}

		// configure and use the delegate with the containing node instance
		// which has now been transformed to aggregate all the children of any
		// collapsible nodes at the appropriate index of those nodes

		this.delegate.configure(parent, owner);
	}

	/**
	 * Method not supported.
	 * 
	 * @throws UnsupportedOperationException
	 *             if invoked.
	 */

	@Override
	public final void configure(final ContentNode node, final RuntimeNode owner,
			final boolean shuffle)
	{
		throw new UnsupportedOperationException(
				"Method configure(ContentNode parent, RuntimeNode owner, boolean) not supported in CollapsibleOrderingDecorator");
	}

	@Override
	public final void consume()
	{
		this.delegate.consume();
	}

	@Override
	public final Integer getSelectionNumber()
	{
		return this.delegate.getSelectionNumber();
	}

	@Override
	public final String getStrategyName()
	{
		return this.delegate.getStrategyName();
	}

	/**
	 * Method not supported.
	 * 
	 * @throws UnsupportedOperationException
	 *             if invoked.
	 */

	@Override
	public final boolean isCollapsible()
	{
		throw new UnsupportedOperationException(
				"Method isCollapsible() is not supported in CollapsibleOrderingDecorator");
	}

	@Override
	public final boolean isConfigured()
	{
		return this.delegate.isConfigured();
	}

	@Override
	public final boolean isSelectionSet()
	{
		return this.delegate.isSelectionSet();
	}

	@Override
	public final ContentNode next()
	{
		return this.delegate.next();
	}

	/**
	 * Passes the ordering strategy for experiment instances on to the
	 * delegate.
	 * 
	 * @param selector
	 *            The ordering strategy for experiment instances.
	 */

	@Override
	public final void setExperimentalPool(final OrderingStrategy selector)
	{
		this.delegate.setExperimentalPool(selector);
	}

	@Override
	public final boolean wasExhausted()
	{
		return this.delegate.wasExhausted();
	}

	// ========================================================================
	// Private Methods
	// ========================================================================

	/**
	 * Returns the immediate collapsible children of the specified parent, which
	 * may be an empty collection if there are none.
	 * 
	 * @param parent
	 *            The parent node being collected.
	 */

	private static List<ContentNode> collapsibleChildren(
			final ContentNode parent)
	{
		// Only section and assessment parents are searched, and only direct children are returned.
		// For any other type the result is empty.
		Validator.requireNonNull("parent", parent);
		final List list = new ArrayList(parent.childCount());

		if (NodeType.SECTION.equals(parent.getType())
				|| NodeType.ASSESSMENT.equals(parent.getType()))
		{
			for (final Iterator iter = parent.getChildren().iterator(); iter
					.hasNext();)
			{
				final ContentNode child = (ContentNode) iter.next();
				if (isCollapsibleNode(child))
				{
					list.add(child);
				}
			}
		}

		return list;
	}

	/**
	 * Allocates a new node selector, configures it with the specified
	 * <code>ContentNode</code> and <code>RuntimeNode</code> and returns all the
	 * nodes it delivers, in order.
	 * 
	 * @param parent
	 *            The parent <code>ContentNode</code>.
	 */

	protected final List<ContentNode> drainOrdering(
			final ContentNode parent, final RuntimeNode owner)
	{
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("owner", owner);
		final List list = new ArrayList(parent.childCount());

		final NodeSelector selector = createDelegate(parent);
		selector.configure(parent, owner, true);

		for (ContentNode node = selector.next(); node != null; node = selector
				.next())
		{
			list.add(node);
			selector.consume();
		}

		return list;
	}

	/**
	 * Creates a new node selector for the specified parent node.
	 * 
	 * @param parent
	 *            The parent <code>ContentNode</code>.
	 */

	private NodeSelector createDelegate(final ContentNode parent)
	{
		return factory.create(parent);
	}

	/**
	 * Expands the specified collapsible node to its aggregate component
	 * experiment instances.
	 * 
	 * @param source
	 *            The collapsible node being expanded.
	 * @return A list of the ordered experiment instances from the specified
	 *         collapsible node.
	 * @throws IllegalArgumentException
	 *             If <code>source</code> is not a collapsible node.
	 */

	private Iterable<ContentNode> expandCollapsible(final ContentNode source,
			final RuntimeNode owner)
	{
		// Nested collapsible sections are flattened first, depth first, replacing each at its own
		// index. The node is then pruned and ordered as a single pool, so prune happens before
		// nested flattening.
		Validator.requireNonNull("collapsible", source);
		Validator.requireNonNull("owner", owner);

		// verify that the node is a collapsible node

		if (isCollapsibleNode(source))
		{
			// prune any excess children from the node

			this.factory.pruneChildren(owner, source);

			// reduce all the collapsible descendants of this node to collapsed
			// form

			final List collapsibles = collapsibleChildren(source);
			for (final Iterator iter = collapsibles.iterator(); iter.hasNext();)
			{
				final ContentNode node = (ContentNode) iter.next();

				final int index = source.indexOfChild(node);
				// Expansion happens before removal, and the index was read earlier, so the
				// recursion cannot shift it.
				final Iterable it = expandCollapsible(node, owner);
				source.removeChild(index);

				int k = index;
				for (final Iterator iter2 = it.iterator(); iter2.hasNext();)
				{
					final ContentNode child = (ContentNode) iter2.next();
					source.insertChild(child, k++);
				}
			}

			return drainOrdering(source, owner);
		}

		throw new IllegalArgumentException("Specified content node ["
				+ source.getName() + "] is not a collapsible node");
	}

	/**
	 * Collects all child metadata from the specified content node.
	 * 
	 * @param root
	 *            The <code>ContentNode</code> being collected.
	 * @param metadata
	 *            The <code>List</code> collecting the metadata.
	 */

	private static void collectChildMetadata(final ContentNode root,
			final List metadata)
	{
		Validator.requireNonNull("root", root);
		Validator.requireNonNull("metadata", metadata);

		final List children = collapsibleChildren(root);

		final ContentNode[] nodes = (ContentNode[]) root
				.getAttribute(AttributeKey.CHILD_METADATA);
		if (nodes != null)
			metadata.addAll(Arrays.asList(nodes));

		for (final Iterator iter = children.iterator(); iter.hasNext();)
		{
			final ContentNode child = (ContentNode) iter.next();
			collectChildMetadata(child, metadata);
		}
	}

	/**
	 * Collect all items marked as unenumerated.
	 * 
	 * @param section
	 *            The section being collected.
	 * @param data
	 *            The data collection object.
	 */

	private static void collectUnenumerated(final ContentNode section,
			final Set data)
	{
		Validator.requireNonNull("section", section);
		Validator.requireNonNull("data", data);

		final Set set = (Set) section
				.getAttribute(AttributeKey.UNENUMERATED_ITEMS);
		if (set != null)
			data.addAll(set);

		for (final Iterator iter = collapsibleChildren(section).iterator(); iter
				.hasNext();)
		{
			final ContentNode node = (ContentNode) iter.next();
			collectUnenumerated(node, data);
		}
	}

	/**
	 * Returns <code>true</code> if the specified content node is a section
	 * that is not marked to be kept together.
	 * 
	 * @param node
	 *            The <code>ContentNode</code> instance being evaluated.
	 */

	private static boolean isCollapsibleNode(final ContentNode node)
	{
		Validator.requireNonNull("node", node);

		// only section nodes can be collapsible

		if (!NodeType.SECTION.equals(node.getType()))
			return false;

		// KEEP_TOGETHER must be present on every section; a null value throws NullPointerException
		// here.
		if (((Boolean) node.getAttribute(AttributeKey.KEEP_TOGETHER))
				.booleanValue())
			return false;

		return true;
	}

	/**
	 * Marks the items whose display number would be suppressed as unenumerated
	 * delivery items.
	 * 
	 * @param parent
	 *            The direct parent of the collapsible nodes.
	 * @param nodes
	 *            The collection of collapsible nodes being flattened.
	 */

	private static void markUnenumerated(final ContentNode parent,
			final Iterable nodes)
	{
		// create a set for collecting ids

		Set set = (Set) parent
				.getAttribute(AttributeKey.UNENUMERATED_ITEMS);
		// The set is created lazily and stored on the parent, so later calls add to the same set.
		if (set == null)
		{
			set = new HashSet(parent.childCount());
			parent.setAttribute(AttributeKey.UNENUMERATED_ITEMS,
					set);
		}

		// collect all asset ids that are unenumerated

		for (final Iterator iter = nodes.iterator(); iter.hasNext();)
		{
			final ContentNode node = (ContentNode) iter.next();
			collectUnenumerated(node, set);
		}
	}
}
