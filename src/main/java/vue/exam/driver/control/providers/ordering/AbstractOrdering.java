package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.ranking.RankingService;

import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.NodeSelector;
import vue.exam.driver.control.providers.OrderingProvider;
import vue.exam.driver.control.providers.OrderingStrategy;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Base ordering for an experimental content pool. Subclasses load the fixed positions and report the pool size;
 * the selection of experimental content is delegated to the ordering made for the strategy sub-section.
 * 
 */
public abstract class AbstractOrdering implements OrderingStrategy {
	private static final Category LOG = Logger.getLogger(AbstractOrdering.class);

	protected NodeSelector ordering;
	
	//Private configuration storage
	private final ContentRepository examStore;
	private final OrderingProvider orderingFactory;
	private String strategyName;
	/**
	 * initialized is set once the sub-section ordering and its name exist; configured is set only
	 * after the fixed positions have also loaded.
	 */
	private boolean initialized, configured;

	
	/**
	 * @param examStore
	 * 			Required to read referenced content of the experimental pool.
	 * @param orderingFactory
	 * 			Required to load strategy sub-section
	 */
	protected AbstractOrdering(final ContentRepository examStore, final OrderingProvider orderingFactory) {
		Validator.requireNonNull("examStore", examStore);
		Validator.requireNonNull("orderingFactory", orderingFactory);
		
		this.examStore = examStore;
		this.orderingFactory = orderingFactory;
	}

	protected final void checkConfigured() {
		if (!configured) {
			throw new IllegalStateException("Not configured");
		}
	}
	
	/**
	 * Shares the "Not configured" message with checkConfigured, although it tests only the earlier
	 * flag.
	 */
	private void checkInitialized() {
		if (!initialized) {
			throw new IllegalStateException("Not configured");
		}
	}
	
	@Override
	public void configure(final RuntimeNode src, final ContentNode dto) {
		Validator.requireNonNull("owner", src);
		Validator.requireNonNull("src", dto);
		
		// The strategy sub-section must be registered as ineligible and have its metadata appended
		// before the ordering is built from it.
		final ContentNode strategy = getSectionContentNode(dto, examStore);

		RankingService rank;
		(rank = src.getServiceProvider(RankingService.class)).registerIneligible(strategy);

		MetadataProvider fill;
		(fill = src.getServiceProvider(MetadataProvider.class)).appendMetadata(strategy);
		
		this.ordering = orderingFactory.makeOrdering(strategy, src);
		this.strategyName = ordering.getStrategyName();
		// Set before loadFixedPositions so that the name and the selection number are available
		// even if loading the positions throws.
		this.initialized = true;

		loadFixedPositions(dto);

		this.configured = true;

		final int experimentalPool = getPoolSize();
		final Integer subSectionSize;
		// A mismatch between the pool size and the selection number only logs a warning;
		// configuration still completes.
		if ((subSectionSize = ordering.getSelectionNumber()) == null) {
			LOG.warn("No selection number specified for experimental pool sub-section: experimentalPool=" + experimentalPool 
					+ ", subSection=<not-specified> , subSectionIdent=" + strategy.getName());
		} else if (experimentalPool != subSectionSize.intValue()) {
			LOG.warn("Selection number specified for experimental pool does not match sub-section: experimentalPool=" 
					+ experimentalPool + ", subSection=" + ordering.getSelectionNumber() + ", subSectionIdent=" 
					+ strategy.getName());
		}
		
	}
	
	@Override
	public void consume() {
		checkConfigured();
		ordering.consume();
	}

	@Override
	public final String getOrderingStrategyName() {
		checkInitialized();
		return strategyName;
	}

	/**	Take the first child of the given node and dereference it if it is a reference type.
	 * 
	 * @param from
	 * 			The node whose first child is the strategy sub-section.
	 * @param examStore
	 * 			Used to read referenced content.
	 * @return The strategy sub-section.
	 */
	public static ContentNode getSectionContentNode(final ContentNode from, final ContentRepository examStore) {
		ContentNode section;
		// Only the first child is used, so a node with no children throws
		// IndexOutOfBoundsException.
		if ((section = from.getChildren().get(0)).getType() == NodeType.REFERENCE) {
			try {
				// A ContentException2 is rethrown wrapped in a RuntimeException, because callers such as
				// configure do not declare it.
				section = examStore.readReferencedContent(section, true, true);

			} catch (final ContentException2 x) {
				//Propagate failures reading the referenced content
				throw new RuntimeException(x);
			}
		}
		return section;
	}
	
	@Override
	public final int getSelectionNumber() {
		checkInitialized();
		// Reports the experimental pool size, not the sub-section's own selection number.
		return getPoolSize();
	}

	@Override
	public SelectionResult next() {
		checkConfigured();
		
		final ContentNode next;
		// A null from the ordering is an error only when the ordering reports it was exhausted;
		// otherwise the null is wrapped and returned.
		if ((next = ordering.next()) == null && ordering.wasExhausted()) {
			throw new RuntimeException("Experimental pool cannot provide required experimental content payload");
		}
		return SelectionResult.makeExperimentalSelection(next);
	}
	
	protected abstract void loadFixedPositions(final ContentNode node);
	
	protected abstract int getPoolSize();

}
