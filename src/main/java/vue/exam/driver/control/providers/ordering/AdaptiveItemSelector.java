/*
 * Picks one item from ranked candidates. It sorts them by rank, requires the first to be eligible,
 * and keeps the run tied at the top rank. It then orders that run with the given comparator and
 * returns a random one of its first few, capped by the selection limit. With debug logging on, it
 * also logs the comparator, the drawn index and each tied item's a, b and c statistics.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.eligibility.EligibilityLevel;
import pearson.logging.LogConfig;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.ItemMetadata;

public class AdaptiveItemSelector implements ItemSelector {
    private final Random rand;

    private String selectorName;
    /**
     * Caps how far into the comparator-ordered ties the random draw may reach; it must be at least
     * 1, as Random.nextInt rejects a zero bound.
     */
    private int selectionLimit;

    private static final Category log = Logger.getLogger(AdaptiveItemSelector.class);

    public AdaptiveItemSelector(Random rand, String selectorName, Integer selectionLimit) {
        super();

        this.rand = rand;
        this.selectorName = selectorName;
        this.selectionLimit = selectionLimit;
    }

    @Override
    public RankedItem selectItem(List<RankedItem> candidates, ContentNode src, BaseAdaptiveNodeComparator comparator) {
        Validator.requireNonNull("adaptiveNodes", candidates);

        // Sorts the caller's list in place, so the caller sees the new order afterwards.
        Collections.sort(candidates, BY_RANK);
        EligibilityLevel level = candidates.get(0).getRankedNode().getEligibility();

        // Only the first candidate after sorting is checked; if it is ineligible, nothing is
        // chosen and the exception names this selector.
        if (!level.isEligible()) {
            throw new NoSuchElementException("No eligible content for " + "Acme Adaptive ordering on " + "\""
                + this.selectorName + "\".");
        }

        int bestScore = candidates.get(0).getRankedNode().getRank();
        int tieCount = 0;

        for (RankedItem candidate : candidates) {
            if (candidate.getRankedNode().getRank() == bestScore)
                ++tieCount;
            else
                break;
        }

        // subList is a view, so sorting it also reorders that prefix of candidates.
        List<RankedItem> tieList = candidates.subList(0, tieCount);
        Collections.sort(tieList, comparator);

        // Example: 5 tied items and a limit of 3 give k = 3, so each of the first three in
        // comparator order has a one-in-three chance.
        int k = Math.min(this.selectionLimit, tieList.size());
        int index = this.rand.nextInt(k);

        if (LogConfig.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            buf.append("VAO: Selecting item; " + "Comparator = ");
            buf.append(comparator);
            buf.append(";");

            buf.append("Random Number = ");
            buf.append(index);
            buf.append(';');

            RankedItem[] items = tieList.toArray(EMPTY_ADAPTIVE_NODE_LIST);
            appendStatistics(items, buf);

            log.debug(buf.toString());
        }

        return tieList.get(index);
    }

    private static void appendStatistics(RankedItem[] items, StringBuffer buf) {
        int N = items.length;
        int lastPos = N - 1;

        for (int i = 0; i < N; ++i) {
            ItemMetadata statistics = items[i].getIrtStatistics();

            buf.append(items[i].getRankedNode().getNode().getContentName());
            buf.append(", a = ").append(statistics.getDiscrimination());
            buf.append(", b = ").append(statistics.getDifficulty());
            buf.append(", c = ").append(statistics.getGuessing());

            if (i < lastPos)
                buf.append("; ");
        }
    }
}
