package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.util.Pair;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Moves the selection to the next or previous selectable cell of the model, so cells covered by a
 * span are skipped.
 */
public final class SortableTable$SpanFocusHandler extends AbstractAction {
    private JTable table;
    private boolean forward;
    final SortableTable owner;


    public SortableTable$SpanFocusHandler(SortableTable owner, boolean forward, JTable table) {
        this.owner = owner;
        this.forward = forward;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final int selectedRow = owner.getSelectedRow();
        final int selectedColumn = owner.getSelectedColumn();
        Pair<Integer, Integer> target;
        // With no selection yet, the first move goes to cell (0, 0).
        if (selectedRow == -1) {
            target = new Pair<Integer, Integer>(0, 0);
        } else {
            target = forward ?
                    owner.tableModel.getNextSelectableCell(selectedRow, selectedColumn) :
                    owner.tableModel.getPreviousSelectableCell(selectedRow, selectedColumn);

        }

        table.changeSelection(target.getLeft(), target.getRight(), false, false);
    }

}
