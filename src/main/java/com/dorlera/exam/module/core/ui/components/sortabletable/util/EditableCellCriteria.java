package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel;

/**
 * The <code>EditableCellCriteria</code> defines an interface for implementing how to calculate if a cell is editable
 *
 */
public interface EditableCellCriteria
{
    /**
     * Decides whether a cell may be edited; row and column indices are whatever the caller passes.
     */
    boolean isCellEditable(SortableTableModel model, int row, int column);
}
