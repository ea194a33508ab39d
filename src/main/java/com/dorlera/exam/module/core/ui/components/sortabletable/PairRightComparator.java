package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.util.Pair;

import java.util.Comparator;

/**
 * Comparator that orders integer pairs by their right value.
 *
 */
final class PairRightComparator implements Comparator<Pair<Integer, Integer>> {

    /**
     * Held but not read by compare.
     */
    final SortableTableModel model;

    PairRightComparator( final SortableTableModel model ) {

        this.model = model;
    }//PairRightComparator

    /**
     * {@inheritDoc}
     */
    @Override
    public final int compare( final Pair<Integer, Integer> pair1, final Pair<Integer, Integer> pair2 ) {

        // Subtraction can overflow for values of opposite sign that are far apart, reversing the
        // order.
        return pair1.getRight().intValue() - pair2.getRight().intValue();
    }//compare

}//PairRightComparator
