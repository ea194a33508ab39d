/*
 * Chooses the next item adaptively. initialize reads the selection parameters and builds, in
 * order, the item-selection strategy, an optional jump-size comparator, the stopping rule, the
 * ranked usable nodes, four comparator nodes keyed by response pattern, and a content balancer.
 * Each selectNext call reports not ready, exhausted, or the previous result when nothing has
 * changed. Otherwise it reranks the nodes, asks the balancer for candidates and picks one, using
 * the comparator that matches the pattern of scored responses so far. onNodeConsumed passes each
 * consumed result to the balancer and counts it. initialize must run before the other overrides,
 * because they use fields it sets.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.ranking.RankedNode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ItemSubset;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import com.dorlera.exam.core.factory.ContentBeanFactory;

public final class VUEAdaptiveOrdering extends BaseOrdering {

    private static final Category LOG = Logger.getLogger(VUEAdaptiveOrdering.class);

    private static final SequenceItem[] EMPTY_ENTRIES = new SequenceItem[0];

    private final ExamState assessment;
    private final Sequencer sequencer;
    private final ContentBeanFactory contentBalancerFactory;
    private final ContentBeanFactory itemComparatorFactory;
    private final ItemSelectionStrategyFactory itemSelectionFactory;

    /**
     * The fields from here down are set only by initialize.
     */
    private ItemSelector itemSelectionStrategy;
    /**
     * Counts consumed nodes; canSelect uses it to tell the first selection apart from a later one
     * made while the journal is still empty.
     */
    private int consumedCount;
    /**
     * Correctness of the scored entries at the last real selection; null forces the next call to
     * select afresh.
     */
    private boolean[] lastCorrectness;
    private List<RankedNode> usableNodes;
    private StoppingRule stoppingRule;
    private JumpSizeComparator jumpSizeComparator;
    private String nodeName;
    private NodeSelector contentBalancer;
    private final Map<ItemSubset, ContentNode> comparatorsByOutcome = new HashMap<>(4);

    public VUEAdaptiveOrdering(final Sequencer sequencer,
            final ContentBeanFactory contentBalancerFactory,
            final ContentBeanFactory itemComparatorFactory,
            final ItemSelectionStrategyFactory itemSelectionFactory,
            final ExamState assessment) {
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("contentBalancerFactory", contentBalancerFactory);
        Validator.requireNonNull("itemComparatorFactory", itemComparatorFactory);
        Validator.requireNonNull("itemSelectionFactory", itemSelectionFactory);
        Validator.requireNonNull("assessment", assessment);
        this.sequencer = sequencer;
        this.contentBalancerFactory = contentBalancerFactory;
        this.itemComparatorFactory = itemComparatorFactory;
        this.itemSelectionFactory = itemSelectionFactory;
        this.assessment = assessment;
    }

    /**
     * Fetches this owner's item entries from the sequencer's journal, in journal order.
     */
    private SequenceItem[] assertConfiguring() {
        return this.sequencer.getJournal().getItemEntries(getOwner2());
    }

    /**
     * Produces one flag per scored journal entry, in journal order; for example, entries scored
     * right then wrong give [true, false].
     */
    private boolean[] getCorrectness() {
        SequenceItem[] entries;
        boolean[] result = new boolean[(entries = getScoredEntries()).length];
        int index = 0;
        for (SequenceItem entry : entries) {
            result[index++] = entry.isCorrect();
        }
        return result;
    }

    /**
     * Keeps only the scored entries and preserves their order.
     */
    private SequenceItem[] getScoredEntries() {
        SequenceItem[] items = (assertConfiguring());
        List<SequenceItem> result = new LinkedList<>();
        SequenceItem[] arrayOfSequenceItem;
        int i = (arrayOfSequenceItem = items).length;
        for (int b = 0; b < i; b++) {
            SequenceItem item = arrayOfSequenceItem[b];
            if (item.isScored()) {
                result.add(item);
            }
        }
        return result.toArray(EMPTY_ENTRIES);
    }

    @Override
    public final String getStrategyName() {
        return "vao";
    }

    /**
     * Selection needs an active sequencer and no skipped entry in the journal. With an empty
     * journal it is allowed only before any node has been consumed, so after a first consumption
     * it waits until an entry is recorded.
     */
    private boolean canSelect() {
        if (!this.sequencer.isActivated()) {
            return false;
        }
        SequenceItem[] entries;
        if ((entries = (assertConfiguring())).length == 0) {
            if (this.consumedCount == 0) {
                return true;
            }
            return false;
        }
        SequenceItem[] arrayOfSequenceItem;
        int j = (arrayOfSequenceItem = entries).length;
        for (int i = 0; i < j; i++) {
            SequenceItem entry = arrayOfSequenceItem[i];
            if (entry.isSkipped()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void onNodeConsumed(final SelectionResult result) {
        // The balancer runs first, so if it rejects the result the count is not incremented.
        this.contentBalancer.consume(result);
        this.consumedCount++;
    }

    @Override
    protected final SelectionResult selectNext(final SelectionResult previous) {
        if (this.usableNodes.isEmpty()) {
            throw new NoSuchElementException(
                    new StringBuilder("No eligible content for VUE Adaptive ordering on \"")
                            .append(this.nodeName).append("\".")
                            .toString());
        }
        // Clearing lastCorrectness on the not-ready and exhausted paths makes the next ready call
        // recompute, even if the correctness is unchanged.
        if (!canSelect()) {
            this.lastCorrectness = null;
            return SelectionResult.makeUnready();
        }
        if ((this.stoppingRule.isSatisfied()) || (this.stoppingRule.isTimeExpired())) {
            this.lastCorrectness = null;
            return SelectionResult.makeExhausted();
        }
        boolean[] newCorrectness = getCorrectness();
        // If the scored correctness is the same as at the last selection, for example [true] both
        // times, the previous result is returned without reranking.
        if ((previous != null) && (this.lastCorrectness != null)
                && (Arrays.equals(this.lastCorrectness, newCorrectness))) {
            return previous;
        }
        this.lastCorrectness = newCorrectness;
        // Reranks the same list instance that initialize handed to the content balancer.
        getRanker().rerank(this.usableNodes);
        List<RankedItem> selection;
        if ((selection = this.contentBalancer.select()).isEmpty()) {
            throw new IllegalStateException(
                    "Content balancer did not supply any nodes for selection.");
        }
        SelectionResult result;
        // A single candidate is taken directly, so no comparator is built or configured.
        if (selection.size() == 1) {
            result = SelectionResult
                    .makeSelection(selection.get(0).getRankedNode().getNode());
        } else {
            RankedItem item;
            result =
                    SelectionResult
                            .makeSelection((item = selectNextItem(selection))
                                    .getRankedNode().getNode());
        }
        return result;
    }

    @Override
    protected final void initialize(final ContentNode parent, final List<ContentNode> usable) {
        Validator.requireNonNull("parent", parent);
        Validator.requireNonNull("usable", usable);
        ContentNode selection = (ContentNode) parent.getAttribute(AttributeKey.SELECTION);
        ContentNode params = (ContentNode) selection.getAttribute(AttributeKey.ORDER_PARAMETERS);
        ContentNode stoppingRule = (ContentNode) params.getAttribute(AttributeKey.STOPPING_RULE);
        // A null node name becomes "", which is used in the error messages.
        this.nodeName = parent.getName() == null ? "" : parent.getName();
        this.itemSelectionStrategy = this.itemSelectionFactory.makeItemSelectionStrategy(params, this.nodeName);
        if (params.getAttribute(AttributeKey.JUMP_SIZE_COMPARATOR) != null) {
            ContentNode node = (ContentNode) params.getAttribute(AttributeKey.JUMP_SIZE_COMPARATOR);
            this.jumpSizeComparator = new JumpSizeComparator();
            this.jumpSizeComparator.configure(getOwner2(), node);
        }
        this.stoppingRule = new StoppingRule(getOwner2(), stoppingRule, this.assessment);
        // The ranked nodes are copied into a modifiable list that is later reranked in place.
        this.usableNodes = new ArrayList<>(getRanker().rank(usable));
        if (this.usableNodes.isEmpty()) {
            throw new IllegalStateException(
                    new StringBuilder("No eligible content for VUE Adaptive ordering on \"")
                            .append(this.nodeName).append("\".").toString());
        }
        // Any of the four comparator attributes may be absent and is stored as null. Only
        // selectNextItem dereferences them, and only for the response pattern it actually reaches.
        ContentNode initComparator = (ContentNode) params.getAttribute(AttributeKey.INITIAL_COMPARATOR);
        this.comparatorsByOutcome.put(ItemSubset.ALL_UNANSWERED_ITEMS, initComparator);
        ContentNode cntComparator = (ContentNode) params
                .getAttribute(AttributeKey.ALL_CORRECT_COMPARATOR);
        this.comparatorsByOutcome.put(ItemSubset.ALL_CORRECT_ITEMS, cntComparator);
        ContentNode incComparator = (ContentNode) params
                .getAttribute(AttributeKey.ALL_INCORRECT_COMPARATOR);
        this.comparatorsByOutcome.put(ItemSubset.ALL_INCORRECT_ITEMS, incComparator);
        ContentNode mixComparator = (ContentNode) params.getAttribute(AttributeKey.MIXED_COMPARATOR);
        this.comparatorsByOutcome.put(ItemSubset.MIXED_RESPONSE_ITEMS, mixComparator);
        ContentNode balancerNode;
        // Without a CONTENT_BALANCER node, a percentage balancer is built from CONTENT_AREAS and
        // the GDT value, and GDT must then be present for unboxing. Otherwise the factory builds
        // the balancer from the node itself.
        if ((balancerNode = (ContentNode) params.getAttribute(AttributeKey.CONTENT_BALANCER)) == null) {
            ContentAreaSelector balancer = (ContentAreaSelector) this.contentBalancerFactory.create(NodeType.PERCENTAGE_CONTENT_BALANCER.toString());
            ContentNode[] cas = (ContentNode[]) params.getAttribute(AttributeKey.CONTENT_AREAS);
            int gdt = ((Integer) params.getAttribute(AttributeKey.GDT)).intValue();
            balancer.configure(getOwner2(), cas, gdt, this.usableNodes);
            this.contentBalancer = balancer;
        } else {
            this.contentBalancer = ((NodeSelector) this.contentBalancerFactory.create(balancerNode));
            this.contentBalancer.configure(getOwner2(), balancerNode, this.usableNodes);
        }
    }

    /**
     * Picks among several candidates using the comparator chosen by the pattern of scored,
     * non-skipped answers.
     */
    private RankedItem selectNextItem(final List<RankedItem> candidates) {
        SequenceItem[] entries;
        SequenceItem[] arrayOfSequenceItem1;
        int j;
        int i;
        Validator.requireNonNull("entries", (Object) (entries = getScoredEntries()));
        // Classifies the answers: no answers gives unanswered, and the first answer sets
        // all-correct or all-incorrect. The first answer that disagrees sets mixed and ends the
        // scan. For example, correct, correct, incorrect becomes mixed at the third entry.
        ItemSubset outcome = ItemSubset.ALL_UNANSWERED_ITEMS;
        i = (arrayOfSequenceItem1 = entries).length;
        for (j = 0; j < i; j++) {
            SequenceItem entry = arrayOfSequenceItem1[j];
            if (!entry.isSkipped()) {
                boolean isCorrect;
                if (outcome == ItemSubset.ALL_UNANSWERED_ITEMS) {
                    outcome = (isCorrect = entry.isCorrect()) ? ItemSubset.ALL_CORRECT_ITEMS
                            : ItemSubset.ALL_INCORRECT_ITEMS;
                } else if (((!(isCorrect = entry.isCorrect()))
                        && (outcome == ItemSubset.ALL_CORRECT_ITEMS))
                        || ((isCorrect) && (outcome == ItemSubset.ALL_INCORRECT_ITEMS))) {
                    outcome = ItemSubset.MIXED_RESPONSE_ITEMS;
                    break;
                }
            }
        }
        ContentNode comparator = this.comparatorsByOutcome.get(outcome);
        String comparatorName = (String) comparator.getAttribute(AttributeKey.COMPARATOR_NAME);
        LOG.debug(
                new StringBuilder("VAO: getComparator - proportion correct = ")
                        .append(outcome).append("; item comparator = ")
                        .append(comparatorName).append(';').toString());
        // A new comparator is created by name on every call.
        AdaptiveNodeComparator nodeComparator = (AdaptiveNodeComparator) this.itemComparatorFactory
                .create(comparatorName);
        if (this.jumpSizeComparator != null) {
            // The jump-size path applies only while fewer items are scored than the jump-size
            // threshold; with a threshold of 5 it is used at 3 scored items and not at 5.
            if (this.jumpSizeComparator.getNumberOfScoredItems() > entries.length) {
                // Configuration and selection receive a shallow copy carrying the same attribute
                // values, so the node kept in comparatorsByOutcome remains a separate object.
                ContentNode comparatorCopy =
                        new ContentNode(comparator.getType(),
                                comparator.getName());
                Map<String, Object> attributeMap;
                for (Map.Entry<String, Object> entry : (attributeMap = comparator
                        .getAttributeMap()).entrySet()) {
                    comparatorCopy.setAttribute(entry.getKey(), entry.getValue());
                }
                this.jumpSizeComparator.setDelegate(nodeComparator);
                // A ThetaConfigurable comparator is configured through the jump-size comparator;
                // any other comparator is configured directly with the copy.
                if ((nodeComparator instanceof ThetaConfigurable)) {
                    this.jumpSizeComparator.configureDelegate(comparatorCopy);
                } else {
                    nodeComparator.configure(getOwner2(), comparatorCopy);
                }
                this.jumpSizeComparator.logTheta(entries.length);
                return this.itemSelectionStrategy.selectItem(candidates,
                        comparatorCopy, this.jumpSizeComparator);
            }
        }
        // On this path the factory result must be a BaseAdaptiveNodeComparator, or the cast below
        // throws ClassCastException.
        nodeComparator.configure(getOwner2(), comparator);
        return this.itemSelectionStrategy.selectItem(candidates, comparator,
                (BaseAdaptiveNodeComparator) nodeComparator);
    }

    /**
     * Orders items by the natural ordering of their ranked nodes.
     */
    public static final class RankComparator implements Comparator<RankedItem> {

        protected RankComparator() {}

        @Override
        public final int compare(final RankedItem ri0, final RankedItem ri1) {
            return ri0.getRankedNode().compareTo(ri1.getRankedNode());
        }
    }
}
