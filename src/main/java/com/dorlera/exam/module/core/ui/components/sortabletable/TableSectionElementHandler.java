/*
 * Handles a section element inside a table, which uses no attributes or content of its own. It
 * forwards each row registered by a child RowElementHandler to the parent TableElementHandler.
 * Section rows therefore reach the model through addRowData, the same path as rows placed directly
 * in the table.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import org.xml.sax.Attributes;

final class TableSectionElementHandler extends BaseElementHandler implements SortableTableConfigurationDocument.SortableTableElement.RowContainerElementHandler
{
    private TableElementHandler tableHandler;

    TableSectionElementHandler(final Element element, final ElementHandler parentElementHandler)
    {
        super(element);

        // Only a TableElementHandler parent is accepted; any other parent fails this cast.
        this.tableHandler = (TableElementHandler) parentElementHandler;
    }

    @Override
    public void begin(final String s, final Attributes attributes)
    {
    }

    @Override
    public void setContent(final String content)
    {
    }

    @Override
    public void addRowData(final SortableTableModel.TableRowData rowData)
    {
        this.tableHandler.addRowData(rowData);
    }

    @Override
    public void end()
    {
    }
}
