/*
 * Builds one table cell from a parsed markup element and hands it to the enclosing row. begin
 * reads the background color and span attributes, setContent accumulates text, and end packages
 * both into a TableColumnData passed to the parent RowElementHandler's addColumnData. end
 * therefore relies on the row handler's begin having already created its current row.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.BaseElementHandler;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;

import java.awt.Color;

import org.xml.sax.Attributes;

final class CellElementHandler extends BaseElementHandler
{
    private RowElementHandler rowHandler;
    private String content = "";
    private Color backgroundColor;
    private int colspan = 1;
    private int rowspan = 1;

    CellElementHandler(final Element element, final ElementHandler parentElementHandler)
    {
        super(element);

        // The parent handler is cast to RowElementHandler, so any other parent type throws
        // ClassCastException here.
        this.rowHandler = (RowElementHandler) parentElementHandler;
    }

    @Override
    public void begin(final String s, final Attributes attributes)
    {
        this.backgroundColor = toColor(attributes.getValue("bgcolor"));
        final String colspanText = attributes.getValue("colspan");
        final String rowspanText = attributes.getValue("rowspan");
        if (colspanText != null)
        {
            final int cs = Integer.parseInt(colspanText);
            // Zero or negative spans fall back to 1, so colspan="0" gives 1, while non-numeric
            // text makes parseInt throw NumberFormatException.
            this.colspan = cs > 0 ? cs : 1;
        }
        if (rowspanText != null)
        {
            final int rs = Integer.parseInt(rowspanText);
            this.rowspan = rs > 0 ? rs : 1;
        }
    }

    @Override
    public void setContent(final String content)
    {
        // Text is appended rather than replaced because setContent may be called several times for
        // one element; it starts from an empty string.
        this.content += content;
    }

    @Override
    public void end()
    {
        final SortableTableModel.TableColumnData columnData = new SortableTableModel.TableColumnData(this.backgroundColor,
                                                                                                     this.content,
                                                                                                     this.rowspan,
                                                                                                     this.colspan);
        this.rowHandler.addColumnData(columnData);
    }
}
