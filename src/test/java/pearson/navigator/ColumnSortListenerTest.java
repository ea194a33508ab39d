package pearson.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import pearson.grid.TableSizer;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Clicking a header of the navigator sorts every table by that column; clicking it again
 * reverses the order, and items of equal value stay in sequence order.
 */
class ColumnSortListenerTest {

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType().isInstance(answer) ? answer : null);
    }

    private static NavigatorRow row(List<NavigatorColumn> columns, int sequence, int status) {
        final Map<NavigatorColumn, Object> values = new EnumMap<>(NavigatorColumn.class);
        values.put(NavigatorColumn.ITEM_ORDINAL, sequence);
        values.put(NavigatorColumn.ITEM_SEQUENCE_NUMBER, sequence);
        values.put(NavigatorColumn.ITEM_STATUS, status);
        return new NavigatorRow(values, columns);
    }

    private static List<Object> sequence(NavigatorTableModel model) {
        final List<Object> result = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            result.add(model.getRowEntry(i).getEntry(NavigatorColumn.ITEM_SEQUENCE_NUMBER));
        }
        return result;
    }

    @Test
    void secondClickOnAHeaderReversesTheOrder() {
        final ResourceContainer resources = fake(ResourceContainer.class, "header");
        final List<NavigatorColumn> columns = List.of(NavigatorColumn.ITEM_ORDINAL, NavigatorColumn.ITEM_STATUS);
        final NavigatorTableModel model = new NavigatorTableModel("section", columns,
                List.of(row(columns, 1, 0), row(columns, 2, 2), row(columns, 3, 0)), "sortTest", resources);
        final ColumnHeaderTable header = new ColumnHeaderTable(new Object[][] {{"Number", "Status"}},
                columns.toArray(new NavigatorColumn[0]), new TableSizer(), "sortTest",
                fake(DisplayStyleManager.class, null), resources, false);
        final ColumnSortListener listener = new ColumnSortListener(List.of(model), new JScrollPane());
        final int statusX = header.getColumnModel().getColumn(0).getWidth() + 1;

        assertEquals(List.of(1, 2, 3), sequence(model));
        listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, statusX, 1, 1, false));
        assertEquals(List.of(2, 1, 3), sequence(model));
        listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, statusX, 1, 1, false));
        assertEquals(List.of(1, 3, 2), sequence(model));
    }

    @Test
    void aColumnWithoutOrderIsNotKeptForTheNextModel() {
        final ResourceContainer resources = fake(ResourceContainer.class, "header");
        final List<NavigatorColumn> columns = List.of(NavigatorColumn.ITEM_ORDINAL, NavigatorColumn.ITEM_STATUS);
        final List<NavigatorRow> rows = List.of(row(columns, 1, 0), row(columns, 2, 2));
        final NavigatorTableModel model = new NavigatorTableModel("section", columns, rows, "unsorted", resources);
        assertThrows(IllegalArgumentException.class,
                () -> model.sortByColumn(NavigatorColumn.ITEM_CURRENTLY_DISPLAYED, true));
        assertEquals(List.of(1, 2), sequence(new NavigatorTableModel("section", columns, rows, "unsorted", resources)));
    }
}
