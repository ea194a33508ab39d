package pearson.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorlera.exam.module.ui.markup.MarkupComponent;
import com.dorlera.exam.module.ui.markup.MarkupController;
import com.dorlera.exam.module.ui.markup.MarkupRegion;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import pearson.exam.ui.ExamItemComponent;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * Markups of one kind never overlap: a new highlight or a removal cuts the older highlights of the
 * component where they overlap, and the component is told of each change.
 */
class RegionChunkCacheTest {

    /** A markup component that records what it is told. */
    static final class RecordingComponent extends JPanel implements MarkupComponent {
        /**
         * The calls as text, in the order the cache made them.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void addHighlight(Color color, MarkupRegion region) { calls.add("add " + text(region)); }
        @Override public void addStrikethrough(MarkupRegion region) { calls.add("strike " + text(region)); }
        @Override public void changeHighlight(Color color, MarkupRegion old, MarkupRegion newOne) { calls.add("change " + text(old) + " to " + text(newOne)); }
        @Override public void changeStrikethrough(MarkupRegion old, MarkupRegion newOne) { calls.add("change strike " + text(old) + " to " + text(newOne)); }
        @Override public void configure(MarkupController markupController, Color color, boolean addHighlighter, boolean addStrikethrough) {}
        @Override public void release() {}
        @Override public void removeExistingSelection() {}
        @Override public void removeHighlight(Color color, MarkupRegion region) { calls.add("remove " + text(region)); }
        @Override public void removeStrikethrough(MarkupRegion region) { calls.add("remove strike " + text(region)); }

        /**
         * A region as "start-end", e.g. "10-30".
         */
        private static String text(MarkupRegion region) {
            return region.getStart() + "-" + region.getEnd();
        }
    }

    /**
     * Boolean methods answer false, methods whose return type accepts the answer return it, and
     * all others return null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType().isInstance(answer) ? answer : null);
    }

    /**
     * The regions the cache holds for the component, in its order.
     */
    private static List<String> regions(RegionChunkCache cache, MarkupComponentWrapper wrapper) {
        final List<String> result = new ArrayList<>();
        for (MarkupActionEntry entry : cache.getRegionChunks(wrapper)) {
            result.add(entry.getRegion().getStart() + "-" + entry.getRegion().getEnd());
        }
        return result;
    }

    @Test
    void newMarkupCutsTheOverlappedHighlights() {
        final RecordingComponent component = new RecordingComponent();
        final MarkupRegionController controller = new MarkupRegionController(
                fake(TransactionalSystem.class, null), fake(ResourceContainer.class, Color.YELLOW));
        controller.register("item1", 0, fake(ExamItemComponent.class, component), true, false);
        final MarkupComponentWrapper wrapper = controller.getMarkupComponentWrapper("item1", 0);
        final RegionChunkCache cache = new RegionChunkCache();

        // Regions are given as start and end offsets of the component's text.
        cache.addRegionChunk(controller, new MarkupActionEntry("item1", 0,
                new HighlightMarkupAction(Color.YELLOW), new MarkupRegion(10, 30)), false);
        // A removal inside the highlight splits it in two.
        cache.addRegionChunk(controller, new MarkupActionEntry("item1", 0,
                new RemoveMarkupAction(HighlightMarkupAction.class), new MarkupRegion(15, 20)), false);

        // Cutting 15-20 out of 10-30 shrinks the old highlight to 10-15 by a change and adds the
        // rest, 20-30, as a new highlight.
        assertEquals(List.of("add 10-30", "change 10-30 to 10-15", "add 20-30"), component.calls);
        // The removal itself is not kept; only the two remaining highlights are.
        assertEquals(List.of("10-15", "20-30"), regions(cache, wrapper));

        // A strikethrough leaves the highlights alone; a wider highlight replaces both parts.
        component.calls.clear();
        cache.addRegionChunk(controller, new MarkupActionEntry("item1", 0,
                new StrikethroughAction(), new MarkupRegion(0, 50)), false);
        cache.addRegionChunk(controller, new MarkupActionEntry("item1", 0,
                new HighlightMarkupAction(Color.YELLOW), new MarkupRegion(5, 40)), false);

        // The strikethrough is another kind of markup, so it cuts no highlight. The highlight 5-40
        // covers both parts, so each is removed before it is added.
        assertEquals(List.of("strike 0-50", "remove 10-15", "remove 20-30", "add 5-40"), component.calls);
        // The cache keeps the strikethrough and the one new highlight.
        assertEquals(List.of("0-50", "5-40"), regions(cache, wrapper));
    }
}
