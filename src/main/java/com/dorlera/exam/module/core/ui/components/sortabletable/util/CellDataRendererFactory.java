package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;

/**
 * The <code>CellDataRendererFactory</code> defines the interface for generating a new cell data renderer.
 *
 */
public interface CellDataRendererFactory
{
    /**
     * Returns a new cell data renderer, given the model and table.
     *
     * @param model         the table model.
     * @param table         the table.
     * @param isSingleCell  true if the renderer is used for the header cells
     * @param configuration the configuration that contains default style colors.
     */
    CellDataRenderer createCellDataRenderer(SortableTableModel model, SortableTable table, RuntimeConfiguration configuration, final boolean isSingleCell);
}
