package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pearson.ranking.RankedNode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Builds a per-position sequence of balancers: positions before min_position go to the inner
 * selector, then the case-study window in shuffled order, then inner-selector positions for the
 * rest of the selection count.
 */
public final class CaseStudyOrdering2 implements NodeSelector {
	private final List<ContentBalancer> sequence = new ArrayList<ContentBalancer>();
	private final ContentRepository examStore;
	private int consumedCount;
	private final Random random;

	public CaseStudyOrdering2(Random random, ContentRepository examStore) {
		super();

		Validator.requireNonNull("random", random);
		Validator.requireNonNull("examStore", examStore);
		this.random = random;
		this.examStore = examStore;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void configure(RuntimeNode owner, ContentNode src,
			List<RankedNode> usableNodes) {
		Validator.requireNonNull("owner", owner);
		Validator.requireNonNull("src", src);
		Validator.requireNonNull("usableNodes", (Object) usableNodes);
		// All five section attributes and MAX_SELECT_COUNT are unboxed or iterated without null
		// checks, so each must be present.
		final ContentNode[] caseStudies = (ContentNode[]) src
				.getAttribute(AttributeKey.CASE_STUDY_TYPES);
		final String metadataKey = (String) src
				.getAttribute(AttributeKey.METADATA_KEY);
		final Integer minPosition = (Integer) src
				.getAttribute(AttributeKey.CASE_STUDY_MIN_POSITION);
		final Integer maxPosition = (Integer) src
				.getAttribute(AttributeKey.CASE_STUDY_MAX_POSITION);
		final Integer selectCount = (Integer) src
				.getAttribute(AttributeKey.CASE_STUDY_SELECT_COUNT);
		final ContentNode content = owner.getSourceNode();
		final Integer maxSelectCount = (Integer) content
				.getAttribute(AttributeKey.MAX_SELECT_COUNT);

		final MetadataProvider metadataProvider = owner
				.getServiceProvider(MetadataProvider.class);

		final Collection<CaseStudyOrdering> orderings = new ArrayList<CaseStudyOrdering>(
				caseStudies.length);
		for (ContentNode c : caseStudies) {
			orderings.add(CaseStudyOrdering.create(c, metadataKey,
					usableNodes, metadataProvider, random));
		}
		// Reservation: claim enough items from the pool that we will be able to
		// shuffle the remaining items into valid positions
		final int availablePositions = maxPosition.intValue()
				- minPosition.intValue() + 1;
		// Minimum reservations come first, then random extra ones until selectCount are reserved
		// or no ordering accepts more.
		final List<ContentBalancer> selectedOrderings = reserveNodes(orderings,
				availablePositions, selectCount.intValue());
		int totalSize = 0;
		for (ContentBalancer o : selectedOrderings) {
			totalSize += o.getNodeSize();
		}
		// Fails when the reserved case studies need more slots than the window holds, or when
		// fewer than selectCount were reserved; for example min 3 and max 7 give 5 positions.
		if (availablePositions < totalSize
				|| selectCount.intValue() != selectedOrderings.size()) {
			throw new IllegalStateException(
					"There are not enough case study positions available to deliver the "
							+ selectCount
							+ " required case studies.  The specified min_position ("
							+ minPosition + ") and max_position ("
							+ maxPosition + ") provide only "
							+ availablePositions + " case study positions.");
		}
		// Shuffle: randomize the final positions of our case studies
		final UsableItemSelector inner = new UsableItemSelector(usableNodes,
				examStore, metadataProvider);
		// Pads the window with inner-selector slots so that after the shuffle free positions fall
		// randomly between case studies; for example 5 positions holding 3 case-study units get 2
		// inner slots.
		for (; totalSize < availablePositions; ++totalSize) {
			selectedOrderings.add(inner);
		}
		Collections.shuffle(selectedOrderings, random);
		// Sequencing: positions before min_position and after the case study
		// positions are served by the inner selector
		for (int j = 1; j < minPosition.intValue(); ++j) {
			sequence.add(inner);
		}
		sequence.addAll(selectedOrderings);
		// The window list now has exactly availablePositions entries, so this subtracts the window
		// from maxSelectCount; positions before min_position are not subtracted.
		int remaining = maxSelectCount.intValue() - selectedOrderings.size();
		for (int j = 0; j < remaining; ++j) {
			sequence.add(inner);
		}
	}

	/**
	 * @throws NullPointerException
	 * 		if the argument is null
	 */
	@Override
	public final void consume(SelectionResult selection) {
		// Each consume advances one position; calling it more times than the sequence has entries
		// throws IndexOutOfBoundsException.
		sequence.get(consumedCount).consume(selection.getNode());
		++consumedCount;
	}

	/**
	 * Reserves usable nodes from the sequencers in {@code sequencers} within
	 * {@code itemTotal} positions.
	 * 
	 * @param sequencers
	 * 			Delegate usable ordering components
	 * @param itemTotal
	 * 			The count of positions available for reservations
	 * @param itemRequired
	 * 			The count of reservations wanted
	 * @return
	 * 			Sequences to be delivered in a subsequent shuffle and
	 * 			concatenate/merge operation
	 */
	private List<ContentBalancer> reserveNodes(
			Iterable<CaseStudyOrdering> sequencers, int itemTotal, int itemRequired) {
		final List<ContentBalancer> reservations = new ArrayList<ContentBalancer>(itemRequired);
		int reserver = 0;
		for (CaseStudyOrdering s : sequencers) {
			// Minimum reservations ignore itemTotal, so they can overrun the window; the caller's
			// size check catches that.
			while (!s.hasReachedMinimum()) {
				int size = s.reserveOne();
				reserver += size;
				reservations.add(s);
			}
		}
		while (reservations.size() < itemRequired) {
			// Collect the orderings still accepting reservations
			final List<CaseStudyOrdering> requesters = new ArrayList<CaseStudyOrdering>(
					itemRequired);
			for (CaseStudyOrdering s : sequencers) {
				if (s.isAcceptingReservations()) {
					requesters.add(s);
				}
			}
			if (requesters.isEmpty()) { // Stop when no ordering accepts more reservations
				break;
			}
			// Select a new request at random
			final CaseStudyOrdering i = requesters.get(Math.abs(random.nextInt() % requesters.size()));
			// An ordering that no longer fits is disabled rather than retried, which guarantees
			// the loop ends.
			if (i.getNodeSize() > itemTotal - reserver) {
				// Too large for the remaining positions; stop considering it
				i.disable();
			} else {
				int size = i.reserveOne();
				reserver += size;
				reservations.add(i);
			}
		}
		return reservations;
	}

	@Override
	public final List<RankedItem> select() {
		// Selecting past the end of the sequence is a state error rather than an index error.
		if (consumedCount >= sequence.size()) {
			throw new IllegalStateException();
		}
		return sequence.get(consumedCount).select();
	}

}
