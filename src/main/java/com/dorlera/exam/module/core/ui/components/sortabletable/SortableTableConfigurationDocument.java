/*
 * Parsing context for a sortable-table document. createHandler turns each element name into a
 * SortableTableElement and returns its handler; the handlers that take the model all get the same
 * shared SortableTableModel. After parsing, validate checks the filled model, and clear drops it
 * so that the next getTableModel starts a new one. Elements that no handler reads are treated as
 * content.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.DocumentContext;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class SortableTableConfigurationDocument implements DocumentContext {
    private String componentName;
    private final String schemaPath;

    /**
     * Created up front; after clear it stays null until getTableModel runs again.
     */
    private SortableTableModel tableModel = new SortableTableModel();

    public SortableTableConfigurationDocument(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    @Override
    public final boolean areUnhandledElementsContent() {
        return true;
    }

    public final void clear() {
        tableModel = null;
    }

    @Override
    public final ElementHandler createHandler(String elementName, ElementHandler parent) {
        SortableTableElement element = SortableTableElement.forName(elementName);
        // Names with no matching element yield a null handler.
        return element == null ? null : element.createHandler(getTableModel(), parent);
    }

    @Override
    public final String getComponentName() {
        // Throws until setComponentName has been called.
        if (componentName == null) {
            throw new RuntimeException("Component name has not been set");
        }
        return componentName;
    }

    @Override
    public final String getDescription() {
        return "Sortable Table Document";
    }

    @Override
    public final String getSchemaPath() {
        return schemaPath;
    }

    public final SortableTableModel getTableModel() {
        if (tableModel == null) {
            tableModel = new SortableTableModel();
        }
        return tableModel;
    }

    public final void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    @Override
    public final List<ValidationFault> validate() {
        final List<ValidationFault> errors = new ArrayList<ValidationFault>();

        if (tableModel.getRowCount() == 0) {
            errors.add(new ValidationFault(componentName, "Table has no data rows"));
        } else {
            int columns = tableModel.getColumnCount();
            int index = 0;
            // Each data row must have the model's column count; index counts data rows from 0.
            for (SortableTableModel.TableRowData rowData : tableModel.getRowData()) {
                if (rowData.getColumnCount() != columns) {
                    errors.add(new ValidationFault(componentName, "Expected '" + columns + "' columns in row '" + index + "' but found '" + rowData.getColumnCount() + "."));
                }
                index++;
            }
        }

        // Spans and sorting exclude each other: when any span exists, one fault is added for each
        // column group that has a sort type.
        if (!tableModel.getSpans().isEmpty()) {
            for (ColumnGroup columnGroup : tableModel.getColumnGroups()) {
                if (columnGroup.getSortType() != null) {
                    errors.add(new ValidationFault(componentName,
                            "Colspan and Rowspan are not allowed on the same table as sort_rule."));

                }
            }
        }
        return errors;
    }

    /**
     * The elements of the sortable table document and the handlers that read them.
     */
    public enum SortableTableElement implements Element {
        TABLE("table"),
        THEAD("thead"),
        TBODY("tbody"),
        TR("tr"),
        TH("th"),
        TD("td"),
        COLGROUP("colgroup"),
        ROW_COLOR("row_color");

        /**
         * Returns the element with the given name, or null if there is none.
         */
        public static SortableTableElement forName(String name) {
            // Linear, case-sensitive match on the element name.
            for (SortableTableElement element : values()) {
                if (element.name.equals(name)) {
                    return element;
                }
            }
            return null;
        }

        private final String name;

        private SortableTableElement(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Creates the handler of this element; header rows go to the model's header, the rows of
         * a body to its data.
         */
        public ElementHandler createHandler(SortableTableModel model, ElementHandler parent) {
            // Only TABLE and THEAD receive the model, and TH and TD fall through to the default
            // cell handler.
            switch (this) {
                case TABLE:
                    return new TableElementHandler(this, model);
                case THEAD:
                    return new RowContainerHandler(this, model, parent);
                case TBODY:
                    return new TableSectionElementHandler(this, parent);
                case TR:
                    return new RowElementHandler(this, parent);
                case COLGROUP:
                    return new ColumnGroupElementHandler(this, parent);
                case ROW_COLOR:
                    return new RowColorElementHandler(this, parent);
                default:
                    return new CellElementHandler(this, parent);
            }
        }

        /**
         * Handler of an element that holds rows, receiving each row through addRowData.
         */
        public interface RowContainerElementHandler extends ElementHandler {

            void addRowData(SortableTableModel.TableRowData rowData);
        }

        /**
         * Base for the table's element handlers; it only passes the element on to
         * BaseElementHandler.
         */
        public abstract static class SortableTableElementHandler extends BaseElementHandler {

            protected SortableTableElementHandler(Element element) {
                super(element);
            }
        }
    }
}
