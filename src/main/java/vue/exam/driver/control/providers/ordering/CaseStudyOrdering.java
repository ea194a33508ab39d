/*
 * Balances selection within one case study type. create gathers the candidate sections whose
 * metadata names the source's type, checks that they share one length and passes on the source's
 * minimum and maximum counts. select picks a member at random among those tied for the best rank
 * and caches it until consume confirms a member node and clears the cache. Reservation counting is
 * separate: reserveOne records one use up to the maximum, isAcceptingReservations says whether
 * more are allowed, and hasReachedMinimum says whether the minimum is met.
 */
package vue.exam.driver.control.providers.ordering;

import static vue.exam.core.content.AttributeKey.CASE_STUDY_TYPE_KEY;
import static vue.exam.core.content.AttributeKey.CASE_STUDY_TYPE_MAX;
import static vue.exam.core.content.AttributeKey.CASE_STUDY_TYPE_MIN;
import static vue.exam.core.content.AttributeKey.MAX_SELECT_COUNT;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pearson.ranking.RankedNode;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;

final class CaseStudyOrdering implements ContentBalancer {
    /**
     * Set false for good by disable, after which isAcceptingReservations stays false whatever the
     * count.
     */
    private boolean accepting = true;

    private int reservedCount;
    /**
     * Length shared by every member section, read from MAX_SELECT_COUNT in create.
     */
    private final int nodeSize;
    private final int minCount;
    private final int maxCount;

    private final Random random;
    private final List<RankedNode> nodes;
    /**
     * Cached single-item choice; null means the next select chooses afresh.
     */
    private List<RankedItem> selection;

    CaseStudyOrdering(Integer nodeSize, int minCount, int maxCount, 
        List<RankedNode> nodes, Random random) {
        super();
        
        Validator.requireNonNull("size", nodeSize);
        Validator.requireNonNegative("min", minCount);
        Validator.requireNonNegative("max", maxCount);
        Validator.requireNotEmpty("nodes", nodes);
        Validator.requireNonNull("random", random);

        this.nodeSize = nodeSize;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.nodes = nodes;
        this.random = random;
    }

    public final void disable() {
        accepting = false;
    }

    public final boolean isAcceptingReservations() {
        // Example: with a max of 2, two reserveOne calls make this false even while still enabled.
        return accepting && reservedCount < maxCount;
    }

    @Override
    public final int getNodeSize() {
        return nodeSize;
    }

    @Override
    public final void consume(ContentNode node) {
        boolean acceptable = false;

        for (RankedNode candidate : nodes) {
            if (candidate.getNode().equals(node)) {
                acceptable = true;
                break;
            }
        }

        // A node outside the member list throws and leaves the cached choice in place; a member
        // clears it so the next select draws again.
        if (!acceptable)
            throw new IllegalArgumentException("Consumed node that is not a member of this case study");

        selection = null;
    }

    @Override
    public final List<RankedItem> select() {
        if (selection == null) {
            // Sorts the member list in place by RankedNode's natural order, so the run of ties
            // starts at index 0.
            Collections.sort(nodes);

            int tiedCount = 0;
            int best = nodes.get(0).getRank();

            for (RankedNode node : nodes)
                if (node.getRank() == best)
                    ++tiedCount;
                else
                    break;

            List<RankedNode> tiedNodes = nodes.subList(0, tiedCount);
            selection = new ArrayList<RankedItem>(1);

            // Draws uniformly among the tied nodes; with three tied at the best rank, each has a
            // one-in-three chance.
            final RankedNode node = tiedNodes.get(random.nextInt(tiedNodes.size()));
            selection.add(new SingleItemSelection(node));
        }

        // Returns a copy, so callers cannot alter the cached choice.
        return new ArrayList<RankedItem>(selection);
    }

    public final int reserveOne() {
        reservedCount++;

        if (reservedCount > maxCount)
            throw new IllegalStateException();

        return nodeSize;
    }

    public final boolean hasReachedMinimum() {
        return reservedCount >= minCount;
    }
    
    /**
     * Tests whole-string equality ignoring case, not a substring search. A String haystack must
     * equal contains, a List must hold an equal element, and any other value, null included, gives
     * false. Example: "medical" matches a list holding "Surgery" and "MEDICAL".
     */
    static boolean containsIgnoreCase(String contains, Object haystack) {
        boolean result = false;
        
        if(haystack instanceof String && contains.equalsIgnoreCase((String)haystack)) {
            result = true;
        } else if(haystack instanceof List) {
            List<?> list = (List<?>)haystack;
            for(Object element: list) {
                if(contains.equalsIgnoreCase((String)element)) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }

    // Builds a case study ordering from the sections whose metadata matches the source's case study type.
    static CaseStudyOrdering create(ContentNode source, String metadataKey, Collection<RankedNode> candidates,
            MetadataProvider metadataProvider, Random random) {
        String caseStudyType = (String) source.getAttribute(CASE_STUDY_TYPE_KEY);
        List<RankedNode> members = new ArrayList<RankedNode>(candidates.size());
        Integer length = null;

        for (RankedNode candidate : candidates) {
            ContentNode section = candidate.getNode();
            Map<?, ?> metadata;

            // Only SECTION nodes that have metadata count; assigning inside the condition keeps
            // that metadata for the lookup below.
            if (NodeType.SECTION.equals(section.getType())
                    && (metadata = metadataProvider.getMetadata(section.getContentKey())) != null) {
                Object value = metadata.get(metadataKey);

                // A null case study type matches nothing, so members stays empty and the exception
                // below is thrown.
                if (caseStudyType != null && containsIgnoreCase(caseStudyType, value)) {
                    // The first match fixes the length and every later match must equal it, so
                    // lengths 3, 3, 4 fail on the third.
                    if (length == null)
                        length = (Integer) section.getAttribute(MAX_SELECT_COUNT);

                    Integer candidateLength = (Integer) candidate.getNode().getAttribute(MAX_SELECT_COUNT);

                    if (!candidateLength.equals(length))
                        throw new IllegalStateException("All case studies of the same type must have the same length.  Case study type \""
                                + caseStudyType + "\" contains case studies of different lengths.");

                    members.add(candidate);
                }
            }
        }

        Integer min = (Integer) source.getAttribute(CASE_STUDY_TYPE_MIN);
        Integer max = (Integer) source.getAttribute(CASE_STUDY_TYPE_MAX);

        if (members.isEmpty())
            throw new IllegalStateException("No sections found to include in case study type " + caseStudyType + '.');

        return new CaseStudyOrdering(length, min, max, members, random);
    }
}
