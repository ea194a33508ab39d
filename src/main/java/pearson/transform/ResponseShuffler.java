package pearson.transform;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import pearson.traversal2.DepthFirstDispatcher;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of
 * <code>NodeTransform</code> which creates randomized item <code>RESPONSES</code>
 * attributes.
 */
public final class ResponseShuffler implements NodeTransform {

    /**
     * The {@code ReorderableTree} instance to use for reordering
     * blocks. See
     * {@link pearson.transform.ChildSubstitutor}.
     */
    private static final ReorderableTree<ContentNode> sorter;

    /** The collection of item types whose responses are shuffled. */
    private static final Collection<NodeType> shuffleableTypes;

    static {
        // Only multiple-choice items are shuffled; the sorter and type set are shared by all
        // instances.
        sorter = new ChildSubstitutor();
        shuffleableTypes = new HashSet<>(Arrays.asList(new NodeType[] {
                NodeType.MULTIPLE_CHOICE_ITEM }));
    }

    /** The randomizer instance used to reorganize choices. */
    private final SeededShuffler randomizer;

    /**
     * Creates a new {@code ResponseShuffler} instance using the specified
     * <code>random</code> instance to create pseudo-random collections.
     *
     * @param random the random instance to use internally
     */
    public ResponseShuffler(

    final Random random) {

        // Each instance gets its own shuffler, whose cache reset() clears.
        this.randomizer = new SeededShuffler(random);
    }

    /**
     * Creates a new {@code ResponseShuffler} instance using the specified
     * <code>randomizer</code> to create pseudo-random collections.
     *
     * @param randomizer the <code>SeededShuffler</code> instance to use
     */
    public ResponseShuffler(

    final SeededShuffler randomizer) {

        this.randomizer = randomizer;
    }

    /**
     * Shuffles the responses of the multiple choice items in the target's
     * <code>ITEMS</code> attribute and reorders the matching blocks of the
     * target's page layout.
     */
    @Override
    public final ContentNode perform(final ContentNode node) {

        /* Validate arguments */
        Validator.requireNonNull("target", node);

        /*
         * Apply the grouping to the targeted list itens, since they use the
         * same data struture
         */
        ContentNode[] items = (ContentNode[]) node
                .getAttribute(AttributeKey.ITEMS);
        // Assumes ITEMS resolves to a non-null array; a missing attribute throws
        // NullPointerException here.
        for (ContentNode item : items) {

            if (shuffleableTypes.contains(item.getContentType())) {

                /* Get the response collection */
                ContentNode[] responses = (ContentNode[]) item
                        .getAttribute(AttributeKey.RESPONSES);

                /* Save the original answers attribute */
                item.setAttribute(
                        AttributeKey.RESPONSES_IN_ORIGINAL_ORDER, responses);

                /* If no choices were present, skip in-line pseudo-random */
                if (responses != null) {

                    /*
                     * Create the options which indicate if a given key is to
                     * be randomized
                     */
                    Map<Short, Boolean> keyToShuffle = new HashMap<>();
                    List<Integer> doNotShuffle = new ArrayList<>();
                    List<ContentNode> unshuffledCollection = new ArrayList<>();
                    List<ContentNode> shuffledCollection = new ArrayList<>();
                    List<Integer> originalIndicesOfResponses = new ArrayList<>();
                    Collection<Short> keysToShuffle = new ArrayList<>();
                    // index and response always move together, so index is each response's
                    // position in the original array.
                    for (int index = 0, response = 0; response < responses.length; index++, response++) {

                        short responseKey = (Short) responses[response]
                                .getAttribute(AttributeKey.RESPONSE_KEY);
                        Boolean shuffle = (Boolean) responses[response]
                                .getAttribute(AttributeKey.SHUFFLE);

                        keyToShuffle.put(responseKey, shuffle);
                        // Unboxing throws NullPointerException if a response has no SHUFFLE
                        // attribute. A duplicate key overwrites the earlier map entry but is still
                        // listed.
                        if (keyToShuffle.get(responseKey)) {

                            keysToShuffle.add(responseKey);
                        } else {

                            // Fixed positions are passed to the shuffler so those responses keep
                            // their slot.
                            doNotShuffle.add(index);
                        }

                        unshuffledCollection.add(responses[response]);
                    }

                    /* Generate a random list based on the original list */
                    shuffledCollection.addAll(
                            randomizer.randomize(
                                    item.getContentName(),
                                    unshuffledCollection,
                                    doNotShuffle));

                    /* Put the new resulting array in place */
                    item.setAttribute(
                            AttributeKey.RESPONSES,
                            shuffledCollection
                                    .toArray(new ContentNode[shuffledCollection.size()]));

                    /* Map the original indices to the shuffled counterparts */
                    for (ContentNode unshuffledResponse : unshuffledCollection) {

                        // Records, for each original response, its new position: original order
                        // A,B,C shuffled to C,A,B gives 1,2,0.
                        originalIndicesOfResponses.add(
                                shuffledCollection
                                        .indexOf(unshuffledResponse));
                    }

                    /*
                     * If any have been randomized, reorganize the blocks
                     * associated with the resulting list
                     */
                    if (!keysToShuffle.isEmpty()) {

                        /*
                         * Get the page node and associated page layout, to run
                         * a block search on it
                         */
                        ContentNode pageNode = (ContentNode) node
                                .getAttribute(AttributeKey.PAGE);
                        // Assumes the target has a PAGE; a missing page throws
                        // NullPointerException before the layout check.
                        ContentNode pageLayout = (ContentNode) pageNode
                                .getAttribute(AttributeKey.PAGE_LAYOUT);

                        /*
                         * If a page layout is present and has a root node of
                         * type block, search it for a randomized block
                         */
                        if (pageLayout != null
                                && pageLayout.getType().equals(NodeType.BLOCK)) {

                            /* Search for associated blocks within the response keys */
                            Set<Short> entries = keyToShuffle.keySet();
                            // A TreeMap orders blocks by response key, and the index mapping below
                            // relies on that order matching the original response order.
                            Map<Short, ContentNode> blocks = 
                                  new TreeMap<>();
                            BlockFinder finder = new BlockFinder(entries, blocks);
                            DepthFirstDispatcher dispatcher = new DepthFirstDispatcher();
                            dispatcher.dispatch(pageLayout, finder);

                            /*
                             * If the number of blocks found match the number of
                             * expected randomized responses
                             */
                            if (keyToShuffle.size() == blocks.size()) {

                                /* Get the block collection */
                                Collection<ContentNode> originalBlocks = blocks
                                        .values();

                                /* Restore all blocks to their original positions */
                                TreeReorderHelper<ContentNode> helper = new TreeReorderHelper<>(
                                        sorter);
                                // Resets to the original positions before reordering, so the new
                                // layout is applied from a known base.
                                helper.recordChildren(new ArrayList<>(originalBlocks));

                                /* Sort each block according to its original position */
                                Map<Integer, ContentNode> sorted = new TreeMap<>();
                                for (ContentNode unshuffledResponse : originalBlocks) {

                                    // Consumes the indices in order; each block goes to its
                                    // response's shuffled position. With indices 1,2,0, block
                                    // order becomes blocks 3,1,2.
                                    sorted.put(
                                            originalIndicesOfResponses.remove(0), unshuffledResponse);
                                }

                                /* Reorder the sorted map values as a list */
                                helper.applyOrder(new ArrayList<>(sorted.values()));

                            } else {

                                /* Determine which keys were missed */
                                ArrayList<Short> missing = new ArrayList<>(
                                        keyToShuffle.keySet());
                                // Lists the keys with no block to make the error actionable.
                                missing.removeAll(blocks.keySet());

                                throw new IllegalStateException(
                                        "Failed to find matching block(s) for randomized responses with keys:"
                                                + missing);
                            }
                        }
                    }
                }
            }
        }

        /* Return the transformed parent node */
        return node;
    }

    /**
     * Clears the internal cache.
     *
     * @see pearson.transform.SeededShuffler#clearCache()
     */
    public final void reset() {

        // Needed between runs that must not reuse earlier randomisations.
        this.randomizer.clearCache();
    }
}
