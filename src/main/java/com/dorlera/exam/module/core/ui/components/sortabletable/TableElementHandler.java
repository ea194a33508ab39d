/*
 * Handles the root table element and fills the SortableTableModel it owns. begin copies
 * table-level attributes into the model. Rows arrive through addRowData, either directly or
 * forwarded by TableSectionElementHandler. end applies a default rule type and then processes
 * spans, so it must run after all rows and cells have been added.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;

import java.util.Locale;

import org.xml.sax.Attributes;

final class TableElementHandler extends BaseElementHandler implements SortableTableConfigurationDocument.SortableTableElement.RowContainerElementHandler
{
    private final SortableTableModel model;

    TableElementHandler(final Element element, final SortableTableModel model)
    {
        super(element);
        this.model = model;
    }

    @Override
    public void begin(final String s, final Attributes attributes)
    {
        final String version = attributes.getValue("version");
        final String border = attributes.getValue("border");
        final String rules = attributes.getValue("rules");
        final String cellspacing = attributes.getValue("cellspacing");
        final String cellpadding = attributes.getValue("cellpadding");
        final String bgcolor = attributes.getValue("bgcolor");
        final String frame = attributes.getValue("frame");
        final String width = attributes.getValue("width");
        final String height = attributes.getValue("height");

        // The version is set even when absent, so the model may receive null; every other
        // attribute is applied only when present.
        this.model.setVersion(version);
        if (border != null)
        {
            // Numeric attributes go through Integer.valueOf, so non-numeric text throws
            // NumberFormatException.
            this.model.setBorderWidth(Integer.valueOf(border));
        }
        if (rules != null)
        {
            // Rule and frame names are upper-cased with a fixed locale, so "rows" maps to ROWS
            // whatever the default locale is. Unknown names make valueOf throw
            // IllegalArgumentException.
            this.model.setRuleType(TableRuleType.valueOf(rules.toUpperCase(Locale.US)));
        }
        if (cellspacing != null)
        {
            this.model.setCellSpacing(Integer.valueOf(cellspacing));
        }
        if (cellpadding != null)
        {
            this.model.setCellPadding(Integer.valueOf(cellpadding));
        }
        if (bgcolor != null)
        {
            this.model.setBackgroundColor(toColor(bgcolor));
        }
        if (frame != null)
        {
            this.model.setTableFrameType(TableFrameType.valueOf(frame.toUpperCase(Locale.US)));
        }
        if (width != null)
        {
            this.model.setTableWidth(Integer.valueOf(width));
        }
        if (height != null)
        {
            this.model.setTableHeight(Integer.valueOf(height));
        }
    }

    @Override
    public void setContent(final String content)
    {
    }

    public void addHeaderData(final SortableTableModel.TableRowData rowData)
    {
        this.model.addHeaderRowData(rowData);
    }

    @Override
    public void addRowData(final SortableTableModel.TableRowData rowData)
    {
        this.model.addRowData(rowData);
    }

    public void addColumnGroup(final ColumnGroup colgroup)
    {
        this.model.addColumnGroup(colgroup);
    }

    @Override
    public void end()
    {
        // When the rule type is null, CellDataRenderer uses the cell spacing as grid line
        // thickness, so null rules with zero spacing would draw no lines. ALL gives lines of
        // scaled width 1 on the inner edges.
        if (this.model.getRuleType() == null && this.model.getCellSpacing() == 0)
        {
            this.model.setRuleType(TableRuleType.ALL);
        }

        // Both span steps run here, after every row and cell is in the model: spans are populated
        // from the column data before empty data is created for them.
        this.model.populateSpansFromColumnData();
        this.model.createEmptyDataForSpans();
    }

    public SortableTableModel getTableModel()
    {
        return this.model;
    }
}
