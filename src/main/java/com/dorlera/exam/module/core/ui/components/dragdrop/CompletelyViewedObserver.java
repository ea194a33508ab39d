/*
 * Tracks whether a scroll pane's content has been scrolled through in both directions. The
 * constructor hands one listener this observer and registers it on both scroll bars. release
 * detaches that listener and drops the pane, so isViewedCompletely must only be called before
 * release.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.util.Validator;

import java.awt.Adjustable;

import javax.swing.JScrollPane;

public final class CompletelyViewedObserver
{
    JScrollPane scrollPane;
    /**
     * The completion flags are package-visible, start false and are not set within this class.
     */
    boolean     horizontalComplete;
    boolean     verticalComplete;

    private final CompletelyViewedScrollListener  scrollListener;


    public CompletelyViewedObserver(JScrollPane scrollPane){
        Validator.requireNonNull("scrollPane", scrollPane);
        scrollListener = new CompletelyViewedScrollListener(this);
        this.scrollPane = scrollPane;
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollListener);
        scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);
    }

    // each direction counts as viewed once it was scrolled through or needs no scrolling
    public final boolean isViewedCompletely() {
        return (horizontalComplete || !isScrollable(scrollPane.getHorizontalScrollBar())) && (verticalComplete || !isScrollable(scrollPane.getVerticalScrollBar()));
    }

    public final void release() {
        if (scrollPane != null) {
            scrollPane.getHorizontalScrollBar().removeAdjustmentListener(scrollListener);
            scrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollListener);
        }
        scrollPane = null;
    }

    /**
     * A bar counts as scrollable when its visible extent differs from its maximum, e.g. visible
     * 300 of maximum 900; when they are equal, everything fits.
     */
    private static boolean isScrollable(Adjustable adjustable) {
        return adjustable.getVisibleAmount() != adjustable.getMaximum();
    }
}
