package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.logging.LogConfig;
import pearson.scoring.EvaluationContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 * Picks an item whose difficulty lies near the examinee's theta, among the items tied at the best
 * rank, choosing at random within that band.
 */
public class LogitItemSelector implements ItemSelector {
	private static final List<NodeType> LOGIT_NODE_TYPES = Arrays.asList(NodeType.TPC_ITEM_COMPARATOR,
			NodeType.MAXIMUM_INFORMATION_ITEM_COMPARATOR, NodeType.INITIAL_TPC_ITEM_COMPARATOR,
			NodeType.INITIAL_MAXIMUM_INFORMATION_ITEM_COMPARATOR);
	private static final BigDecimal STEP_SIZE = new BigDecimal("0.05");
	private static final Category LOG = Logger.getLogger(LogitItemSelector.class);
	
	private final Random random;
	private final BigDecimal logitConstraint;
	private final String strategyName;

	public LogitItemSelector(final Random random, final String strategyName, final BigDecimal logitConstraint) {
		this.random = random;
		this.strategyName = strategyName;
		this.logitConstraint = logitConstraint;
	}
	
	@Override
	public RankedItem selectItem(final List<RankedItem> items, final ContentNode src,
			final BaseAdaptiveNodeComparator meta) {
		// Only the four TPC and Maximum Information comparator types are accepted; any other node
		// type is rejected before theta is read.
		if (!LOGIT_NODE_TYPES.contains(src.getContentType())) {
			throw new IllegalStateException("The VUE Adaptive Ordering Logit comparators must be TPC or Maximum Information");
		}
		
		Double theta;
		// An INITIAL_THETA attribute on the node takes precedence; only when it is absent is theta
		// evaluated from the named variable.
		if ((theta = (Double)src.getAttribute(AttributeKey.INITIAL_THETA)) == null) {
		    final String variableName = (String)src.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
            final EvaluationContext provider = meta.getEvaluationProvider(variableName);
            final Variable2 var = provider.evaluate(variableName);
            // The variable must be of type DOUBLE, because it is cast to DecimalVariable on the
            // next line.
            if (!var.getType().equals(VariableType.DOUBLE)) {
               throw new IllegalStateException("The " +src.getContentType().getLabel()+ " requires an evaluation provider that can return the "+variableName+" value as a decimal.");
            }
            theta = ((DecimalVariable)var).doubleValue();			
		}
		
		if (LogConfig.isDebugEnabled()) {
			LOG.debug("Current theta for Logit calculation: " + theta);
		}
		if ((src.getContentType() == NodeType.TPC_ITEM_COMPARATOR) 
				|| (src.getContentType() == NodeType.INITIAL_TPC_ITEM_COMPARATOR)) {
			//theta* = theta - log(p / (1 - p))
			final double p = (Double)src.getAttribute(AttributeKey.PROBABILITY);
			// Shifts theta by the logit of the target probability. With p = 0.5 the log term is
			// log(1) = 0, so theta is unchanged; with p = 0.731 it is about 1, so theta drops by
			// 1. A p of 0 or 1 gives an infinite log term.
			theta = theta - StrictMath.log(p / (1 - p));
			
			if (LogConfig.isDebugEnabled()) {
				LOG.debug("TPC Theta* value: " + theta);
			}
		}
		
		return selectByLogitConstraint(items, theta.doubleValue(), random, meta, strategyName, logitConstraint);
	}

	/**
	 * Select an item from the items with minimum rank whose difficulty lies within the logit constraint range.
	 * The starting range is theta minus logitConstraint to theta plus logitConstraint, clipped to the lowest and
	 * highest item difficulty. While no item falls within the range, it is widened by STEP_SIZE in each direction
	 * until it covers all item difficulties.
	 * Once we have a non-empty difficulty filtered list, we randomly select an item from that list.
	 * @param adaptiveNodes 
	 * 			list of RankedItems to sort and select from
	 * @param theta 
	 *  		The value to which logitConstraint is added and subtracted to get the starting range
	 * @param randomizer 
	 * 			Random generator used to select from the filtered items
	 * @param meta
	 * 			The comparator that the adaptiveNodes belong to
	 * @param strategyName 
	 * 			The name of the current ordering strategy, used in the error message when nothing is eligible
	 * @param logitConstraint
	 * 			Logit Constraint value
	 * @return the selected RankedItem
	 */
	@SuppressWarnings("boxing")
	private static RankedItem selectByLogitConstraint(final List<RankedItem> adaptiveNodes, final double theta, final Random randomizer,
			final BaseAdaptiveNodeComparator meta, final String strategyName, final BigDecimal logitConstraint) {
		Validator.requireNonNull("adaptiveNodes", (Object) adaptiveNodes);
		// Sorts the caller's list in place, so the caller sees the new order.
		Collections.sort(adaptiveNodes, BY_RANK);
	
		// After sorting, an ineligible first entry is taken to mean that nothing is eligible. An
		// empty list fails here with an IndexOutOfBoundsException.
		if (!adaptiveNodes.get(0).getRankedNode().getEligibility().isEligible()) {
			throw new NoSuchElementException("No eligible content for VUE Adaptive ordering on \"" + strategyName + "\".");
		}
		final int minimumRank = adaptiveNodes.get(0).getRankedNode().getRank();
		// Counts the leading run of items that share the minimum rank; only that run is passed to
		// the difficulty filter.
		int numberAtMinimumRank = 0;
		for (RankedItem item: adaptiveNodes) {
			if (item.getRankedNode().getRank() != minimumRank) {
				break;
			}
			numberAtMinimumRank++;
		}

		final List<RankedItem> filteredAdaptiveNodes = 
			filterByConstraint(adaptiveNodes.subList(0, numberAtMinimumRank), theta, logitConstraint);
	
		// The filtered list is never empty here: once the range covers the full span of
		// difficulties, every item qualifies.
		final int selectedIndex = randomizer.nextInt(filteredAdaptiveNodes.size());
		final RankedItem selected = filteredAdaptiveNodes.get(selectedIndex);
	
		if (LogConfig.isDebugEnabled()) {
			final StringBuffer stats = new StringBuffer("VAO: Selecting item by Logit Constraint; Comparator = " + meta);
			appendItemStatistics(filteredAdaptiveNodes.toArray(new RankedItem[filteredAdaptiveNodes.size()]), stats);
			LOG.debug(stats.toString());
		}
		
		return selected;
	}

	/**
	 * Add and subtract the logit constraint to theta, clip the range to the lowest and highest item difficulty,
	 * and collect the items whose difficulty lies within the range. While nothing is found, the range is widened
	 * by STEP_SIZE in each direction; once it covers all item difficulties no further widening is done.
	 * 
	 * @param items
	 *        the list of RankedItem to be filtered
	 * @param theta
	 *        the value to which logitConstraint is added and subtracted to get the starting range
	 * @param constraint
	 *        the current Logit constraint value
	 * @return A filtered list of RankedItem using the Logit Constraint range
	 */
	private static List<RankedItem> filterByConstraint(final List<RankedItem> items, final double theta,
			final BigDecimal constraint) {
		// Sentinels for the min/max scan; difficulties outside plus or minus 9999 would not be
		// matched by them.
		BigDecimal itemDifficultyLowEnd = new BigDecimal("9999.0");
		BigDecimal itemDifficultyHighEnd = new BigDecimal("-9999.0");
		for (RankedItem item : items) {
			final BigDecimal difficulty = BigDecimal.valueOf(item.getIrtStatistics().getDifficulty().doubleValue());
			if (difficulty.compareTo(itemDifficultyLowEnd) == -1) {
				itemDifficultyLowEnd = difficulty;
			}
			if (difficulty.compareTo(itemDifficultyHighEnd) == 1) {
				itemDifficultyHighEnd = difficulty;
			}
		}
		
		if (LogConfig.isDebugEnabled()) {
			LOG.debug("Initial Logit Constraint Range: " + BigDecimal.valueOf(theta).subtract(constraint) 
					+ " to " + BigDecimal.valueOf(theta).add(constraint));
		}
		// Clips the range to the observed difficulties. Example: theta 0.3 with constraint 0.5
		// gives -0.2..0.8; if the items span 0..2, the range becomes 0..0.8.
		BigDecimal longRangeLowEnd = BigDecimal.valueOf(theta).subtract(constraint).max(itemDifficultyLowEnd);
		BigDecimal longRangeHighEnd = BigDecimal.valueOf(theta).add(constraint).min(itemDifficultyHighEnd);
		
		final List<RankedItem> filteredItems = new ArrayList<RankedItem>();
		boolean fullRange = false;
		while (filteredItems.isEmpty() && !fullRange) {
			// The check runs before this pass, so the pass made once the range reaches the full
			// span is the last one even if it finds nothing.
			if ((longRangeLowEnd.compareTo(itemDifficultyLowEnd) == 0)
					&& (longRangeHighEnd.compareTo(itemDifficultyHighEnd) == 0)) {
				fullRange = true;
			}
			
			for (RankedItem item: items) {
				final BigDecimal difficulty = BigDecimal.valueOf(item.getIrtStatistics().getDifficulty().doubleValue());
				
				if ((difficulty.compareTo(longRangeLowEnd) != -1) 
						&& (difficulty.compareTo(longRangeHighEnd) != 1)) {
					filteredItems.add(item);
				}
			}
			
			if (filteredItems.isEmpty()) {
				// Widens by 0.05 on each side, clamped to the span. Since the range only ever
				// grows, the loop ends after a finite number of passes.
				longRangeLowEnd = longRangeLowEnd.subtract(STEP_SIZE).max(itemDifficultyLowEnd);
				longRangeHighEnd = longRangeHighEnd.add(STEP_SIZE).min(itemDifficultyHighEnd);
			}
		}
		
		if (LogConfig.isDebugEnabled()) {
			LOG.debug("Final Logit Constraint Range: " + longRangeLowEnd + " to " + longRangeHighEnd);
		}
		
		return filteredItems;
	}

	/**
	 * Append each item's name and IRT parameters to the given buffer.
	 *
	 * @param items
	 * @param dest
	 */
	private static void appendItemStatistics(final RankedItem[] items, final StringBuffer dest) {
		for (int index = 0, iLast = items.length, jLast = items.length - 1; index < iLast; index++) {
			final RankedItem item = items[index];
			final ItemMetadata stats = item.getIrtStatistics();
	
			dest.append(item.getRankedNode().getNode().getContentName());
			dest.append(", a = ").append(stats.getDiscrimination());
			dest.append(", b = ").append(stats.getDifficulty());
			dest.append(", c = ").append(stats.getGuessing());
			if (index < jLast) {
				dest.append("; ");
			}
		}
	}
}
