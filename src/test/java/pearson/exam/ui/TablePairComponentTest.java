package pearson.exam.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import org.junit.jupiter.api.Test;

import pearson.exam.FailureHandler;
import pearson.input.InputEvent;
import pearson.input.TableInput;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The list component of a filtered list item: rows move between the available and the selected
 * table, and the selected rows are reported as input.
 */
class TablePairComponentTest {

    /**
     * Input events reported by the pair, in the order they were fired.
     */
    private final List<InputEvent> events = new ArrayList<>();

    /**
     * Builds a pair with fake styles and resources and a SELECTION_TABLE node, and records its
     * input events.
     */
    private TablePairComponent configuredPair() {
        // The delivery look and feel registers the UI of the pair's buttons.
        UIManager.put("ButtonUIEx", BasicButtonUI.class.getName());
        // Besides font and colour, the pair asks for a display scale; it gets 100% at factor 1.0.
        // Everything else answers null.
        final DisplayStyleManager styles = (DisplayStyleManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DisplayStyleManager.class },
                (proxy, method, args) -> method.getReturnType() == Font.class ? new Font("Dialog", Font.PLAIN, 12)
                        : method.getReturnType() == Color.class ? Color.BLACK
                        : method.getReturnType() == DisplayScale.class ? new DisplayScale("100%", 1.0) : null);
        // Every resource lookup answers null, so the pair must cope without texts.
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResourceContainer.class }, (proxy, method, args) -> null);
        // Any failure the pair reports ends the test with that throwable (args[0]) as its cause,
        // rather than going unnoticed.
        final FailureHandler failures = (FailureHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { FailureHandler.class }, (proxy, method, args) -> {
                    throw new AssertionError((Throwable) args[0]);
                });
        final TablePairComponent pair = new TablePairComponent(styles, resources, failures);
        final ContentNode node = new ContentNode(NodeType.SELECTION_TABLE, "pair");
        node.setAttribute(AttributeKey.SELECTED_LABEL, "Chosen");
        pair.configure(node);
        pair.addInputListener(events::add);
        return pair;
    }

    /**
     * Every table in these tests has the two columns Name and Code.
     */
    private static TableInput entries(final ResultRow... rows) {
        return new TableInput(new String[] { "Name", "Code" }, new Integer[] { 2, 1 }, rows);
    }

    @Test
    void addAndRemoveMoveRowsAndReportTheSelectedRows() {
        final TablePairComponent pair = configuredPair();
        final ResultRow beta = new ResultRow("b", new String[] { "beta", "2" });
        final ResultRow alpha = new ResultRow("a", new String[] { "alpha", "1" });
        // beta is given before alpha, so alpha in the first row shows that the available table
        // sorts its rows.
        pair.setEntries(entries(beta, alpha), null);

        // The available rows are shown sorted.
        assertEquals("alpha", pair.availableTable.getValueAt(0, 0));
        // After sorting, row 1 is beta; the primary button moves the selected available rows to
        // the selected table.
        pair.availableTable.setRowSelectionInterval(1, 1);
        pair.primaryButton.doClick();

        // One event per move, fired by the pair itself, carrying all rows now selected; getInput
        // reports the same rows.
        assertEquals(1, events.size());
        assertSame(pair, events.get(0).getSource());
        assertArrayEquals(new ResultRow[] { beta }, ((TableInput) events.get(0).getInput()).getRows());
        assertArrayEquals(new ResultRow[] { beta }, ((TableInput) pair.getInput()).getRows());
        assertEquals(1, pair.availableTable.getRowCount());

        // Removing the only selected row reports an empty selection and returns the row to the
        // available table.
        pair.selectedTable.setRowSelectionInterval(0, 0);
        pair.secondaryButton.doClick();

        assertEquals(2, events.size());
        assertEquals(0, ((TableInput) events.get(1).getInput()).getRows().length);
        assertEquals(2, pair.availableTable.getRowCount());
    }

    @Test
    void disabledInputMovesNoRows() {
        final TablePairComponent pair = configuredPair();
        pair.setEntries(entries(new ResultRow("a", new String[] { "alpha", "1" })), null);
        // With input disabled a click neither moves the row nor fires an event.
        pair.setInputEnabled(false);

        pair.availableTable.setRowSelectionInterval(0, 0);
        pair.primaryButton.doClick();

        assertEquals(0, events.size());
        assertEquals(1, pair.availableTable.getRowCount());
    }

    @Test
    void shortRowsAreSortedByTheirValues() {
        final TablePairComponent pair = configuredPair();
        // Rows with one value are mixed with a row of two; a missing cell must not break sorting,
        // and both alpha rows come before beta.
        pair.setEntries(entries(new ResultRow("b", new String[] { "beta" }), new ResultRow("c", new String[] { "alpha", "3" }),
                new ResultRow("a", new String[] { "alpha" })), null);

        assertEquals("alpha", pair.availableTable.getValueAt(0, 0));
        assertEquals("beta", pair.availableTable.getValueAt(1, 0));
    }
}
