package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.ElementHandler;

/**
 * Element handler that can receive the row data parsed beneath it.
 */
public interface SortableTableConfigurationDocument$SortableTableElement$RowContainerElementHandler extends ElementHandler {

    void addRowData(SortableTableModel$TableRowData rowData);
}
