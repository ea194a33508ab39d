package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.clickAt;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/** The sortable table exam component on an item's page, sorted by a click on its header. */
class SortableTableTest {

    @Test
    void aClickOnTheHeaderSortsTheTable(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // The first column's dictionary sort_rule sorts City by text. The rows start as Rome then
        // Lima.
        final ContentNode table = node(NodeType.PLUGIN_UI_COMPONENT, "cities", AttributeKey.EXAM_COMPONENT_NAME,
            "SortableTableComponent", AttributeKey.EXAM_COMPONENT_ORGANIZATION, "Dorlera",
            AttributeKey.EXAM_COMPONENT_TARGET_VERSION, "1.0.0", AttributeKey.EXAM_COMPONENT_COMPILED_VERSION, "1.0.0",
            AttributeKey.EXAM_COMPONENT_CONFIGURATION, "<table><colgroup sort_rule=\"dictionary\"/><colgroup/><thead>"
                + "<tr><th>City</th><th>People</th></tr></thead><tbody><tr><td>Rome</td><td>3</td></tr>"
                + "<tr><td>Lima</td><td>10</td></tr></tbody></table>");
        // INPUT_COMPONENT_INDEX 2 points to the radio button, the third page component after the
        // question text (0) and the table (1).
        final ContentNode choice = node(NodeType.RESPONSE, "A", AttributeKey.VALUE, "A",
            AttributeKey.INPUT_COMPONENT_INDEX, 2);
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            item("Item 1", node(NodeType.MULTIPLE_CHOICE_ITEM, "Item 1 response", AttributeKey.RESPONSES,
                new ContentNode[] {choice}), text("Which city is the largest?"), table,
                node(NodeType.RADIO_BUTTON, "lima"), text("Lima"))), dir.resolve("results.xml").toFile(),
            initializer -> { });
        awaitText("Which city is the largest?");
        // getValueAt reads in view order, so row 0 is the row shown first.
        final JTable shown = find(JTable.class, 0);
        assertEquals("Rome", shown.getValueAt(0, 0).toString());
        // The point (20, 5) in the header lies in the City column's header cell.
        clickAt(shown.getTableHeader(), 20, 5);
        // This waits at most 600 × 100 ms = 60 s for the sort. Sorted by dictionary order, Lima
        // comes before Rome.
        for (int i = 0; i < 600 && !"Lima".equals(shown.getValueAt(0, 0).toString()); i++) {
            Thread.sleep(100);
        }
        assertEquals("Lima", shown.getValueAt(0, 0).toString());
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}
