/*
 * Chooses which content area supplies the next items and tracks how many results have been
 * consumed. configure builds one ContentAreaTracker per content-area node over the shared
 * selection pool. select picks an area and keeps it in selectedArea, so repeated select calls
 * reuse that area until consume hands the result to it, clears the choice and increments
 * consumedCount. While fewer than gdt results have been consumed, the pick is uniform among areas
 * whose item count exceeds their node size. After that, divergences are recomputed and the pick is
 * uniform among the areas tied for first place in divergence order.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.logging.LogConfig;
import pearson.ranking.RankedNode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;

public final class ContentAreaSelector implements NodeSelector {

    private static final Category logger = Logger.getLogger(ContentAreaSelector.class);

    /**
     * Typed zero-length array passed to toArray so the lists convert to ContentAreaTracker[] for
     * appendAreas.
     */
    private static final ContentAreaTracker[] emptyAreas = new ContentAreaTracker[0];

    private final Comparator<ContentAreaTracker> divergenceComparator = new DivergenceComparator();
    private final List<ContentAreaTracker> contentAreas = new ArrayList<ContentAreaTracker>();
    /**
     * Area chosen by the last select and not yet consumed; null means the next select chooses
     * afresh.
     */
    private ContentAreaTracker selectedArea;
    /**
     * Number of consumed results before the divergence rule takes over; with 0, every select uses
     * divergence ordering from the start.
     */
    private int gdt = 0;
    private final Random random;
    /**
     * Incremented once per consume; compared with gdt and passed to updateDivergence.
     */
    private int consumedCount = 0;

    public ContentAreaSelector(final Random random) {
        this.random = random;
    }

    /**
     * Writes each area's key, target percentage, node size and divergence into the debug trace,
     * with "; " between areas and none after the last.
     */
    private static void appendAreas(final ContentAreaTracker[] contentAreas, final StringBuffer trace) {
        final int size = contentAreas.length;
        final int lastIndex = contentAreas.length - 1;
        for (int i = 0; i < size; i++) {
            final ContentAreaTracker contentArea = contentAreas[i];
            trace.append(" key = ").append(contentArea.getKey())
                    .append(", target percentage = ").append(contentArea.getPercentage())
                    .append(", consumed count = ").append(contentArea.getNodeSize())
                    .append(", divergence = ").append(contentArea.getDivergence());
            if (i < lastIndex) {
                trace.append("; ");
            }
        }
    }

    @Override
    public final void configure(final RuntimeNode source, final ContentNode ordering, final List<RankedNode> selections) {
        final MetadataProvider provider = source.getServiceProvider(MetadataProvider.class);
        // The attribute is cast to Integer and unboxed, so a null value throws
        // NullPointerException here.
        this.gdt = (Integer) ordering.getAttribute(AttributeKey.GDT);
        final ContentNode[] contentAreas = (ContentNode[]) ordering.getAttribute(AttributeKey.CONTENT_AREAS);
        final String metaDataKey = (String) ordering.getAttribute(AttributeKey.METADATA_KEY);
        // Trackers are appended to the existing list, so a second configure call adds a second set
        // of areas.
        for (final ContentNode contentArea : contentAreas) {
            final ContentAreaTracker tracker = new ContentAreaTracker(contentArea, selections, provider, metaDataKey);
            this.contentAreas.add(tracker);
        }
    }

    /**
     * Overload taking the areas and gdt directly; its trackers use the fixed metadata key
     * "content_area" instead of one read from the ordering node.
     */
    public final void configure(final RuntimeNode source, final ContentNode[] contentAreas,
                                final int gdt, final List<RankedNode> selections) {
        this.gdt = gdt;
        final MetadataProvider provider = source.getServiceProvider(MetadataProvider.class);
        for (final ContentNode contentArea : contentAreas) {
            final ContentAreaTracker tracker = new ContentAreaTracker(contentArea, selections, provider, "content_area");
            this.contentAreas.add(tracker);
        }
    }

    @Override
    public final void consume(final SelectionResult selections) {
        // Needs a preceding select; if selectedArea is null this throws NullPointerException.
        selectedArea.consume(selections);
        // Clearing the choice makes the next select pick an area again.
        selectedArea = null;
        ++consumedCount;
    }

    private List<ContentAreaTracker> availableAreas() {
        final List<ContentAreaTracker> result = new ArrayList<ContentAreaTracker>(contentAreas.size());
        for (ContentAreaTracker contentArea : contentAreas) {
            // An area counts as available only while its item count is greater than its node size,
            // e.g. 5 items with node size 5 is excluded.
            if (contentArea.getItemCount() > contentArea.getNodeSize()) {
                result.add(contentArea);
            }
        }
        return result;
    }

    /**
     * Before the gdt count is reached, picks a random content area that still has items;
     * afterwards, picks a random one among the areas that sort first by divergence.
     */
    @Override
    public final List<RankedItem> select() {
        if (selectedArea == null) {
            if (consumedCount >= gdt) {
                for (final ContentAreaTracker contentArea : contentAreas) {
                    // Divergence depends on the total consumed count, so every area is refreshed
                    // before sorting.
                    contentArea.updateDivergence(consumedCount);
                }
                // Sorts the shared list in place, so the tie scan below walks areas in divergence
                // order.
                Collections.sort(contentAreas, divergenceComparator);
                final Double sdiv = contentAreas.get(0).getDivergence();
                // Counts the leading run of areas whose divergence equals the first one;
                // divergences 0.1, 0.1, 0.3 give tieIndex 2.
                int tieIndex = 0;
                for (final ContentAreaTracker contentArea : contentAreas) {
                    if (contentArea.getDivergence().compareTo(sdiv) == 0) {
                        ++tieIndex;
                    } else {
                        break;
                    }
                }
                // The first area always equals itself, so ties holds at least one area; it is a
                // view over contentAreas.
                final List<ContentAreaTracker> ties = contentAreas.subList(0, tieIndex);
                if (!ties.isEmpty()) {
                    // Uniform pick among the tied areas using the injected Random, so a seeded
                    // generator repeats the same choices.
                    final int sel = random.nextInt(ties.size());
                    if (LogConfig.isDebugEnabled()) {
                        final StringBuffer trace = new StringBuffer("VAO: selectContentArea - All Content Areas = ");
                        appendAreas(contentAreas.toArray(emptyAreas), trace);
                        trace.append(": Equal content areas = ").append(ties.size())
                                .append(": Random Number = ").append(sel).append(':');
                        appendAreas(ties.toArray(emptyAreas), trace);
                        logger.debug(trace.toString());
                    }
                    selectedArea = ties.get(sel);
                } else {
                    throw new IllegalStateException("No content areas available for selection.");
                }
            } else {
                // Before gdt, divergence is ignored and any area with remaining items is equally
                // likely.
                final List<ContentAreaTracker> availables = availableAreas();
                if (!availables.isEmpty()) {
                    final int sel = random.nextInt(availables.size());
                    if (LogConfig.isDebugEnabled()) {
                        final StringBuffer trace = new StringBuffer("VAO: pre-gdt content areas = ")
                                .append(availables.size()).append("; Random Number = ").append(sel).append(';');
                        appendAreas(availables.toArray(emptyAreas), trace);
                        logger.debug(trace.toString());
                    }
                    selectedArea = availables.get(sel);
                } else {
                    throw new IllegalStateException("No content areas have pre-gdt items available.");
                }
            }
        }
        // The chosen area's tracker supplies the candidate items.
        return selectedArea.select();
    }
}
