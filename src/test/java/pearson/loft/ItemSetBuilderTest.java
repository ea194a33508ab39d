package pearson.loft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import pearson.selection.DefaultExclusionFilter;
import pearson.selection.DefaultItem;
import pearson.selection.Item;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;

/**
 * The eligible set holds the items of the nodes that the eligibility filter does not exclude.
 */
class ItemSetBuilderTest {

    @Test
    void anExcludedItemIsNotEligible() {
        final MetadataProvider metadata = new MetadataProvider() {
            @Override
            public Map<String, Object> getMetadata(ContentKey key) {
                return Map.of("content_area", "A");
            }
        };
        final DefaultExclusionFilter filter = new DefaultExclusionFilter();
        filter.exclude(new DefaultItem("Item 1", List.of(), Map.of()));
        final Set<Item> eligible = new ItemSetBuilder("content_area", metadata,
                List.of(new ContentNode(NodeType.ITEM, "Item 1"), new ContentNode(NodeType.ITEM, "Item 2")), filter)
                .buildEligibleSet();
        assertEquals(Set.of(new DefaultItem("Item 2", List.of(), Map.of())), eligible);
    }
}
