package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;

/**
 * Gives the same answer for every cell.
 */
public final class InvariableEditableCellCriteria implements EditableCellCriteria
{
    private final boolean editable;

    public InvariableEditableCellCriteria(final boolean editable)
    {
        this.editable = editable;
    }

    @Override
    public boolean isCellEditable(final SortableTableModel model, final int row, final int column)
    {
        // The model, row and column are ignored, so every cell gets the same answer, whatever its
        // index.
        return editable;
    }
}
