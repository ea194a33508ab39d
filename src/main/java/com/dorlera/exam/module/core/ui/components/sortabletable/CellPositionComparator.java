package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.util.Pair;

import java.util.Comparator;

/**
 * Comparator that orders (row, column) pairs by row, then by column.
 *
 */
final class CellPositionComparator implements Comparator<Pair<Integer, Integer>> {

    /**
     * Held but not read by compare.
     */
    final SortableTableModel model;

    CellPositionComparator( final SortableTableModel model ) {

        this.model = model;
    }//CellPositionComparator

    /**
     * {@inheritDoc}
     */
    @Override
    public final int compare( final Pair<Integer, Integer> pair1, final Pair<Integer, Integer> pair2 ) {

        final int byRow = Integer.compare( pair1.getLeft().intValue(), pair2.getLeft().intValue() );
        return byRow != 0 ? byRow : Integer.compare( pair1.getRight().intValue(), pair2.getRight().intValue() );
    }//compare

}//CellPositionComparator
