/*
 * Wraps one content area of a selection: the constructor keeps only those ranked nodes that pass
 * matchesMetadata for the area's key, each paired with its item metadata. Afterwards every consume
 * call moves one matching item from the remaining list into the consumed set. select offers copies
 * of what is still remaining, and getNodeSize reports how many have been consumed. The min and max
 * read from the source node are only stored and exposed, not enforced here.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import pearson.ranking.RankedNode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.ItemMetadata;

final class ContentArea extends AbstractSelector {

    private final List<RankedItem> remaining = new ArrayList<>();
    private final Collection<RankedItem> consumed = new HashSet<>();
    private final int min;
    private final int max;

    /**
     * Rejects null arguments and an empty usable list, then throws IllegalStateException if no
     * usable node belongs to this area, so a constructed area always starts with at least one
     * remaining item.
     */
    ContentArea(final ContentNode src, final List<RankedNode> usable,
            final MetadataProvider metadataStore,
            final String name) {
        String key;
        if (src == null) {
            throw new IllegalArgumentException("Null: src");
        }
        if (usable == null) {
            throw new IllegalArgumentException("Null: usable");
        }
        if (usable.isEmpty()) {
            throw new IllegalArgumentException("usable is empty");
        }
        if (metadataStore == null) {
            throw new IllegalArgumentException("Null: metadataStore");
        }
        key = (String) src.getAttribute(AttributeKey.CONTENT_AREA_KEY);
        // The min and max attributes must be present, because unboxing a missing Integer throws
        // NullPointerException.
        this.min = ((Integer) src.getAttribute(AttributeKey.CONTENT_AREA_MIN)).intValue();
        this.max = ((Integer) src.getAttribute(AttributeKey.CONTENT_AREA_MAX)).intValue();
        for (RankedNode element : usable) {
            if (!matchesMetadata(key, element, name, metadataStore)) {
                continue;
            }
            ItemMetadata md = new ItemMetadata(element.getNode().getContentKey(),
                    metadataStore);
            this.remaining.add(new IrtRankedNode(element, md));
        }
        if (this.remaining.isEmpty()) {
            throw new IllegalStateException(new StringBuilder()
                    .append("No items selected as members of content area ")
                    .append(key).toString());
        }
    }

    @Override
    final void consume(final SelectionResult result) {
        boolean selected = false;
        // The loop stops right after a match, so removing element i inside the loop never shifts
        // an index the loop still uses.
        for (int i = 0, n = this.remaining.size(); (i < n) && (!selected); i++) {
            RankedItem item;
            if (selected = (item = this.remaining.get(i)).getRankedNode().getNode()
                    .equals(result.getNode())) {
                this.consumed.add(this.remaining.remove(i));
            }
        }
        // A node that is not in the remaining list is rejected, including one already consumed, so
        // consuming the same node twice throws.
        if (!selected) {
            throw new IllegalStateException(
                    "Consumed node that is not a member of this content area");
        }
    }

    @Override
    final List<RankedItem> select() {
        // Returns a fresh list, so callers can reorder or trim it without touching this area's
        // state.
        return new ArrayList<>(this.remaining);
    }

    @Override
    final int getNodeSize() {
        return this.consumed.size();
    }

    public final int getMax() {
        return this.max;
    }

    public final int getMin() {
        return this.min;
    }
}
