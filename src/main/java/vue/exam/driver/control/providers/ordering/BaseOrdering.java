/*
 * Base class for the node selectors: it holds the state shared by every ordering strategy and
 * leaves the choice of the next node to subclasses through initialize, selectNext and
 * onNodeConsumed. configure must run once before any other public call: it gets the ranking
 * service, reads the selection attributes, registers the parent and passes its eligible children
 * to initialize. After that, callers alternate next and consume. The experimental pool decides per
 * position whether it serves the node; otherwise the subclass does. Protected getters work only
 * once configure has entered configuring mode.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import pearson.eligibility.EligibilityLevel;
import pearson.ranking.RankingService;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.NodeSelector;
import vue.exam.driver.control.providers.OrderingStrategy;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.RuntimeNode;

public abstract class BaseOrdering implements NodeSelector {

	/**
	 * Set after configure fully completes; public methods check it through assertConfigured.
	 */
	private boolean configured;
	private boolean collapsible;
	private RankingService ranker;
	private OrderingStrategy pool;
	private RuntimeNode owner;
	/**
	 * Count of consumed nodes; next passes it to the pool to decide whether this position is
	 * experimental.
	 */
	private int position;
	/**
	 * Result of the last next call; consume resets it to null, so subclasses receive null from
	 * selectNext after a consumption.
	 */
	private SelectionResult current;
	private Integer selectionNumber;
	private boolean selectionSet;
	/**
	 * Set just before initialize and never cleared, so the protected getters keep working during
	 * selection as well.
	 */
	private boolean configuring;

	protected BaseOrdering() {
	}

	protected final void assertConfigured() {
		if (!isConfigured()) {
			throw new IllegalStateException(
					"Not configured");
		}
	}
	
	private void assertConfiguring() {
		if (!configuring) {
			throw new IllegalStateException(
					"Not configured");
		}
	}

	@Override
	public final void configure(ContentNode parent, RuntimeNode owner) {
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("owner", owner);
		if (configuring || configured) {
			throw new IllegalStateException(
					"Already Configured");
		}
		this.owner = owner;
		this.ranker = owner.getServiceProvider(RankingService.class);
		this.selectionSet =
				(Boolean) parent.getAttribute(AttributeKey.SELECTION_SET);
		this.pool = new UnsupportedOrdering();
		final ContentNode select =
				(ContentNode) parent.getAttribute(AttributeKey.SELECTION);
		this.selectionNumber =
				(Integer) select.getAttribute(AttributeKey.SELECTION_NUMBER);
		this.ranker.register(parent);
		List<ContentNode> nodes = this.ranker.eligibleChildren(parent,
				EligibilityLevel.NONE);
		// initialize implementations call getRanker, getOwner2 and similar getters, which throw
		// unless this flag is already true.
		configuring = true; // select strategies expect configuring mode during initialization
		initialize(parent, nodes);
		configured = true;
		// Validation:
		// A selection set needs at least as many usable nodes as children
		if (isSelectionSet() && nodes.size() < parent.childCount()) {
			throw new IllegalStateException("Section \""
					+ parent.getContentName()
					+ "\" cannot be delivered; the number of usable nodes ("
					+ nodes.size()
					+ ") is less than the required number ("
					+ parent.childCount() + ").");
		}
	}

    
    @Override
    public final void configure(ContentNode parent, 
                                RuntimeNode owner, 
                                boolean collapsible) {
        // Stored before delegating so initialize can already see the flag.
        this.collapsible = collapsible;
        configure(parent, owner);
    }

	@Override
	public final void consume() {
		assertConfigured();
		if (current == null || current.getNode()== null) {
			throw new IllegalStateException("No node to consume.");
		}
		// Experimental nodes go back to the pool; only regular nodes are marked selected in the
		// ranker (unless collapsible) and reach the subclass hook.
		if (current.isExperimental()) {
			pool.consume();
		} else {
			if (!isCollapsible()) {
				ranker.addSelected(current.getNode());
			}
			onNodeConsumed(current);
		}
		current = null;
		++position;
	}

	protected final Integer getCheckedSelectionNumber() {
		assertConfiguring();
		return selectionNumber;
	}

	protected final RankingService getRanker() {
		assertConfiguring();
		return ranker;
	}

	protected final RuntimeNode getOwner2() {
		assertConfiguring();
		return owner;
	}

	@Override
	public final Integer getSelectionNumber() {
		assertConfigured();
		// Adds the pool's count to the configured number, e.g. 10 plus 2 gives 12; a null number
		// stays null.
		Integer select = peekSelectionNumber();
		if (select != null) {
			select = select.intValue() + pool.getSelectionNumber();
		}
		return select;
	}

	protected final Provider getServiceProvider2(
			Class<? extends Provider> requiredService) {
		assertConfiguring();
		return getOwner2().getServiceProvider(requiredService);
	}

	@Override
	public boolean isCollapsible() {
		return collapsible;
	}

	@Override
	public boolean isConfigured() {
		return configured;
	}


	protected final boolean getCheckedSelectionSet() {
		assertConfiguring();
		return selectionSet;
	}

	@Override
	public final boolean isSelectionSet() {
		assertConfigured();
		return getSelectionSetFlag();
	}
	
	@Override
	public final ContentNode next() {
		assertConfigured();
		// The previous result is passed on so a subclass can return the same unconsumed selection
		// again; a null node here means unready or exhausted, which wasExhausted tells apart.
		if (pool.isExperimentalPosition(position)) {
			current = pool.next();
		} else {
			current = selectNext(current);
		}
		return current.getNode();
	}

	protected abstract void onNodeConsumed(SelectionResult current);

	protected Integer peekSelectionNumber() {
		return selectionNumber;
	}


	protected boolean getSelectionSetFlag() {
		return selectionSet;
	}

	protected abstract SelectionResult selectNext(SelectionResult previous);

	protected abstract void initialize(ContentNode parent,
	                                   List<ContentNode> nodes);

	@Override
	public void setExperimentalPool(OrderingStrategy newPool) {
		assertConfigured();
		if (newPool == null) {
			throw new IllegalArgumentException("Null: newPool");
		}
		// The pool can be replaced only once, and only while it is still the placeholder installed
		// by configure.
		if (!(pool instanceof UnsupportedOrdering)) {
			throw new IllegalStateException("Experimental pool already set.");
		}
		pool = newPool;
	}

	@Override
	public final boolean wasExhausted() {
		assertConfigured();
		// Valid only after a next call that returned a null node.
		if (current == null) {
			throw new IllegalStateException("No preceding attempt to select content");
		}
		if (current.getNode() != null) {
			throw new IllegalStateException("Preceding selection attempt succeeded");
		}
		return current.isExhausted();
	}
}
