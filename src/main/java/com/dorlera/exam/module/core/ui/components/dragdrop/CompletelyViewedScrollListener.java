/*
 * Sets the observer's vertical or horizontal completion flag when the matching scroll bar of its
 * scroll pane reaches its end; nothing here clears either flag.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class CompletelyViewedScrollListener implements AdjustmentListener
{
	final CompletelyViewedObserver observer;
	
	CompletelyViewedScrollListener(CompletelyViewedObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public final void adjustmentValueChanged(AdjustmentEvent e)
	{
		Adjustable adjustable = e.getAdjustable();

		// Any event source other than the vertical bar is tested as the horizontal bar.
		if (adjustable == observer.scrollPane.getVerticalScrollBar())
		{
			if (isScrolledToEnd(observer.scrollPane.getVerticalScrollBar()))
			{
				observer.verticalComplete = true;
				return;
			}
		}
		else if (isScrolledToEnd(observer.scrollPane.getHorizontalScrollBar()))
		{
			observer.horizontalComplete = true;
		}
	}

	/**
	 * With min 0, max 500 and visible 100, value 400 counts as the end, but value 0 never does,
	 * even when the whole view already fits.
	 */
	private boolean isScrolledToEnd(Adjustable scrollBar)
	{
		int value = scrollBar.getValue();
		int min = scrollBar.getMinimum();

		// If down-scrolled, and at bottom of scroll range, then at end of scrollable component.
		if (value != min && (value + scrollBar.getVisibleAmount() == scrollBar.getMaximum()))
		{
			return true;
		}

		return false;
	}
}
