/*
 * Handles a row element. begin creates a TableRowData with the row's background color and
 * registers it at once with the parent row container. Each child CellElementHandler then adds its
 * cell through addColumnData, so cells land in the row in document order.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

final class RowElementHandler extends BaseElementHandler
{
    private final SortableTableConfigurationDocument.SortableTableElement.RowContainerElementHandler containerHandler;
    private SortableTableModel.TableRowData currentRow;

    RowElementHandler(final Element element, final ElementHandler parentElementHandler)
    {
        super(element);

        // The parent must implement RowContainerElementHandler, such as a table or table section
        // handler, or this cast throws ClassCastException.
        this.containerHandler = (SortableTableConfigurationDocument.SortableTableElement.RowContainerElementHandler) parentElementHandler;
    }

    @Override
    public void begin(final String s, final Attributes attributes)
    {
        final String bgcolor = attributes.getValue("bgcolor");

        Color bg = toColor(bgcolor);
        currentRow = new SortableTableModel.TableRowData(bg);
        this.containerHandler.addRowData(currentRow);
    }

    @Override
    public void setContent(final String content)
    {
    }

    public void addColumnData(final SortableTableModel.TableColumnData columnData)
    {
        // currentRow stays null until begin runs, so a cell arriving first would fail here with
        // NullPointerException.
        this.currentRow.addColumn(columnData);
    }

    @Override
    public void end()
    {
    }
}
