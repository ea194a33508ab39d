package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.eligibility.EligibilityLevel;
import pearson.logging.LogConfig;
import pearson.ranking.RankedNode;
import pearson.scoring.ActAdaptiveSectionFactory;
import pearson.scoring.EvaluationContext;
import pearson.scoring.VariableNameFilter;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.DefaultProviderDescriptor;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequencerStack;

/**
 * Ordering component that handles ACT adaptive ordering.
 */
public class ActOrdering extends BaseOrdering {
	/**
	 * Adaptive ordering that selects a single node whose precomputed minimization at the current
	 * interim score is among the best, randomised among the top N.
	 */
	private static final Category LOG = Logger.getLogger(ActOrdering.class);
	/**
	 * The required metadata key
	 */
	public static final String ACT_MINIMIZATION = "pearsonvue_actminimization";
	/**
	 * Orders {@link NodeMinimizations} by their ranked nodes.
	 */
	private static final Comparator<NodeMinimizations> NODE_ORDER = new NodeComparator();
	private final List<RankedNode> eligibleNodes = new ArrayList<RankedNode>();

	private Sequencer sequencer; 

	/**
	 * The candidate nodes.
	 */
	private final List<NodeMinimizations> candidates = new ArrayList<NodeMinimizations>();

	/**
	 * The id of the ordering node, mapped from the id of the evaluating owner
	 */
	private static final Map<Integer, Integer> lastNodeIdByOwner = new HashMap<Integer, Integer>();
	
	private Double lastInterimScore;
	private String sectionName;
	private Random random;

	private boolean consumed;

	private Integer stepSize;

	/**
	 * The top n randomization. The number of selectable candidates shall be the
	 * top randomization candidates in the candidate list.
	 */
	private int randomization;

	private EvaluationContext getEvaluationContext() {
		final Collection<EvaluationContext> contexts = getOwner2()
				.getAncestorServiceProviders(EvaluationContext.class,
						new VariableNameFilter("INTERIMSCORE"));
		if (contexts.isEmpty()) {
			throw new IllegalStateException(
					"An evaluation provider declaring INTERIMSCORE was not found.");
		}
		if (contexts.size() > 1) {
			throw new IllegalStateException(
					"More than one evaluation provider declaring INTERIMSCORE was found.");
		}
		return contexts.iterator().next();
	}

	public ActOrdering(Random random, SequencerStack sequencer2) {
		super();
		if (random == null) {
			throw new IllegalArgumentException("Null: random");
		}
		if (sequencer2 == null) {
			throw new IllegalArgumentException("Null: sequencer");
		}
		this.random = random;
		this.sequencer = sequencer2; 
	}
	
	@Override
	public String getStrategyName() {
		return "act";
	}

	private boolean isReadyToSelect() {
		
		// once a node has been consumed, selection is always ready
		if (consumed) {
			return true;
		}
		
		// not ready until the sequencer is activated
		if (!sequencer.isActivated()) {
			return false;
		}

		final RuntimeNode act = getEvaluationContext().getOwner();
		final SequenceItem[] itemEntries = sequencer.getJournal().getItemEntries(act);
		
		// With no journal entries yet, the first ordering to ask for an owner claims it; others
		// under the same owner stay unready.
		if (itemEntries.length == 0) {
			// without journal entries only the first ordering seen for this
			// evaluating owner is ready
			
			final Integer actId = act.getID();
			final Integer ordId = getOwner2().getID();
			
			final Integer lastOrdId = lastNodeIdByOwner.get(actId);
			
			if (lastOrdId == null) {
				lastNodeIdByOwner.put(actId, ordId);
				return true;
			} else {
				return (lastOrdId.equals(ordId));
			}
			
		} else {
			
			// Once items exist, selection waits until every journalled item has been evaluated.
			for (SequenceItem item : itemEntries) {
				if (!ActAdaptiveSectionFactory.isItemEvaluated(item)) {
					return false;
				}
			}
			
			return true;
		}
	}

	@Override
	protected final void onNodeConsumed(SelectionResult current) {
		this.consumed = true;
		this.lastInterimScore = null;
	}

	@Override
	protected final SelectionResult selectNext(SelectionResult current) {

		if (this.eligibleNodes.isEmpty()) { // if no valid content then exit
			throw new NoSuchElementException(
					"No eligible content for ACT Adaptive ordering on \""
							+ sectionName + "\".");
		}

		if (this.consumed) {
			return SelectionResult.makeExhausted();

		} else if (!isReadyToSelect()) { // not every item has been evaluated yet
			this.lastInterimScore = null; // clear last interim score
			return SelectionResult.makeUnready();
		}

		// load requisites

		final EvaluationContext context = getEvaluationContext();
		final Map<Object, Integer> params = new HashMap<Object, Integer>();
		if (this.stepSize != null) {
			params.put(AttributeKey.STEP_SIZE, this.stepSize);
		}

		final Variable2 v = context.evaluate(
				"INTERIMSCORE", //$NON-NLS-1$
				new DefaultProviderDescriptor(getOwner2(), params)
				);
		// The interim score is parsed from its string form; a non-numeric value throws
		// NumberFormatException.
		final double ability = Double.parseDouble(v.valueAsString());

		// An unchanged ability keeps the previous choice, so repeated next() calls do not
		// reshuffle the selection.
		if ((current != null) && (this.lastInterimScore != null)
				&& (this.lastInterimScore.equals(new Double(ability)))) {
			// keep the selected item
			return current;

		} else {

			if (LogConfig.isDebugEnabled()) {
				final StringBuilder dbg = new StringBuilder(
						"Evaluating ACT Adaptive ordering ");
				if (this.sectionName == null) {
					dbg.append(this.sectionName);
				} else {
					dbg.append('"').append(this.sectionName).append('"');
				}
				dbg.append(": next node = ");
				if ((current != null) && (current.getNode() != null)) {
					dbg.append('"').append(current.getNode().getName())
							.append('"');
				} else {
					dbg.append("<null>");
				}
				dbg.append(", randomization = ").append(this.randomization)
						.append(", last interim score = ")
						.append(this.lastInterimScore)
						.append(", current ability = ").append(ability);
				LOG.debug(dbg.toString());
			}

			this.lastInterimScore = ability;

			/* *
			 * Evaluate the each of the nodes given their current minimizations
			 * at this theta.
			 */

			// filter by rank and minimum
			getRanker().rerank(this.eligibleNodes);
			Collections.sort(candidates, NODE_ORDER);
			final EligibilityLevel eligibility = candidates.get(0).getNode()
					.getEligibility();
			if (!eligibility.isEligible()) {
				throw new NoSuchElementException(
						"No eligible content for ACT Adaptive ordering on \""
								+ this.sectionName + "\".");
			}
			final int rank = candidates.get(0).getNode().getRank();

			// Counts the leading run of candidates sharing the best rank; only those compete.
			int lastRankIndex = 0;
			for (NodeMinimizations n : candidates) {
				if (n.getNode().getRank() != rank) {
					break;
				}
				lastRankIndex++;
			}

			/*
			 * Evaluate the preferred minimum at the given theta. Inner elements
			 * are grouped by preference and chosen at random.
			 */
			final List<NodeMinimizations> nodeSubList = candidates.subList(0,
					lastRankIndex);
			// subList is a view, so this sort reorders the front of candidates in place.
			Collections.sort(nodeSubList, new MinimizationComparator(ability));

			/*
			 * Choose the top-N elements at random, sorted by preference.
			 */
			final List<NodeMinimizations> acandidates = new ArrayList<NodeMinimizations>(
					this.randomization);
			for (int i = 0, n = nodeSubList.size();
					 (i < n) && (acandidates.size() < this.randomization);
					 ++i) {
				final NodeMinimizations m = nodeSubList.get(i);
				final double current_mindist = m.getMinimization(ability);
				int j = i + 1;
				// Groups nodes with exactly equal minimization so that ties are taken in random
				// order rather than list order.
				while ((j < n)
						&& (current_mindist == nodeSubList.get(j)
								.getMinimization(ability))) {
					++j;
				}
				/*
				 * Part of this loop collects the segment from i to just
				 * before j.
				 */
				final List<NodeMinimizations> clax = new ArrayList<NodeMinimizations>(
						nodeSubList.subList(i, j));
				if (LogConfig.isDebugEnabled() && (clax.size() > 1)) {
					final StringBuilder dbg = new StringBuilder(
							"Section \"");
					dbg.append(this.sectionName).append("\" has ")
							.append(clax.size()).append(" equal nodes:");
					for (NodeMinimizations mx : clax) {
						dbg.append(" \"")
								.append(mx.getNode().getNode().getContentName())
								.append('"');
					}
					dbg.append('.');
					LOG.debug(dbg.toString());
				}
				/*
				 * Take nodes of the equal segment in random order until the
				 * top-N are filled.
				 */
				while (!clax.isEmpty() && (acandidates.size() < this.randomization)) {
					final int ix = this.random
							.nextInt(clax.size());
					acandidates.add(clax.remove(ix));
				}
				i = j - 1; // The algorithm handles the final i++
			}

			final List<NodeMinimizations> selected = acandidates;

			/*
			 * Just choose at random after filtering out ineligible content.
			 */
			final int ix = this.random.nextInt(selected.size());
			if (LogConfig.isDebugEnabled()) {
				LOG.debug("ACT: Items Returned = " + selected.size()
						+ "; Random Number = " + ix);
			}
			return SelectionResult.makeSelection(selected.get(ix).getNode()
					.getNode());
		}

	}

	@Override
	protected final void initialize(ContentNode section, List<ContentNode> usable) {

		final ContentNode selection = (ContentNode) section
				.getAttribute(AttributeKey.SELECTION);
		final ContentNode parameters = (ContentNode) selection
				.getAttribute(AttributeKey.ORDER_PARAMETERS);

		this.sectionName = section.getName() == null ? "" : section.getName();
		this.randomization = ((Integer) parameters
				.getAttribute(AttributeKey.RANDOMIZATION)).intValue();
		this.stepSize = (Integer) parameters.getAttribute(AttributeKey.STEP_SIZE);

		final MetadataProvider md = this.getOwner2()
				.getServiceProvider(MetadataProvider.class);

		final Collection<RankedNode> ranked = new ArrayList<RankedNode>(
				getRanker().rank(usable));
		if (ranked.isEmpty()) {
			throw new IllegalStateException(
					"No eligible content for ACT Adaptive ordering on \""
							+ this.sectionName + "\".");
		}

		((ArrayList<NodeMinimizations>) this.candidates).ensureCapacity(usable.size());
		((ArrayList<RankedNode>) this.eligibleNodes).ensureCapacity(usable
				.size());

		/*
		 * Precompute the minimizations for all eligible content here, and store
		 * them in candidates
		 */
		for (RankedNode rn : ranked) {
			final ContentNode n = rn.getNode();
			@SuppressWarnings("unchecked")
			final Map<Double, Double> theta = (Map<Double, Double>) md
					.getValue(n.getContentKey(), ACT_MINIMIZATION);
			// Nodes without ACT minimization metadata are left out of both lists, so eligibleNodes
			// can be empty even though ranked was not.
			if (theta != null) {
				this.candidates
						.add(new NodeMinimizations(rn, theta));
				this.eligibleNodes.add(rn);
			}
		}
	}
}
