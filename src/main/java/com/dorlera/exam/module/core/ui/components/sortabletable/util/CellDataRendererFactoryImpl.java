package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTable;
import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;

/**
 * The <code>CellDataRendererFactoryImpl</code> class is responsible for generating and returning a new cell data renderer.
 *
 */
public final class CellDataRendererFactoryImpl implements CellDataRendererFactory
{
    /**
     * Returns a new cell data renderer, given the model and table.
     *
     * @param model         the table model.
     * @param table         the table.
     * @param isSingleCell  true if the renderer is used for the header cells
     * @param configuration the configuration that contains default style colors.
     */
    @Override
    public CellDataRenderer createCellDataRenderer(final SortableTableModel model, final SortableTable table, final RuntimeConfiguration configuration, final boolean isSingleCell)
    {
        // Always returns a new renderer, so header and body renderers never share highlight state
        // or icons.
        return new CellDataRenderer(model, table, configuration, isSingleCell);
    }
}
