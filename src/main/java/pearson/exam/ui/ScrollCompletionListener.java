/*
 * Tracks whether a response component has been scrolled to the end, both vertically and
 * horizontally. Scroll events and validateCompletelyViewedStatus set flags that are never reset.
 * isCompletelyViewed combines those flags with whether each direction can scroll at all.
 */
package pearson.exam.ui;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ScrollCompletionListener implements AdjustmentListener {
	private boolean verticalViewed;
	private boolean horizontalViewed;
	final PdfResponseComponent owner;

	public ScrollCompletionListener(PdfResponseComponent owner) {
		this.owner = owner;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent event) {
		Adjustable source;
		if ((source = event.getAdjustable()) == owner.getVerticalAdjustable()) {
			if (isAtEnd(owner.getVerticalAdjustable())) {
				verticalViewed = true;
			}
		} else if (isAtEnd(owner.getHorizontalAdjustable())) {
			horizontalViewed = true;
		}

	}

	public void validateCompletelyViewedStatus() {
		if (isAtEnd(owner.getVerticalAdjustable())) {
			verticalViewed = true;
		}

		if (isAtEnd(owner.getHorizontalAdjustable())) {
			horizontalViewed = true;
		}

	}

	public boolean isCompletelyViewed() {
		boolean completelyViewed;
		// a direction counts as viewed when it was scrolled to the end or cannot scroll at all
		if (completelyViewed = verticalViewed || !hasScrollRange(owner.getVerticalAdjustable())) {
			if (horizontalViewed || !hasScrollRange(owner.getHorizontalAdjustable())) {
				completelyViewed = true;
			} else {
				completelyViewed = false;
			}
		} else {
			completelyViewed = false;
		}
		return completelyViewed;
	}

	private boolean hasScrollRange(Adjustable adjustable) {
		boolean result;
		// No range when the visible amount equals the maximum, e.g. visible 500 of maximum 500.
		if (adjustable.getVisibleAmount() != adjustable.getMaximum()) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	private boolean isAtEnd(Adjustable adjustable) {
		int value;
		// At the end means off the minimum with value plus visible amount reaching the maximum,
		// e.g. value 300, visible 200, maximum 500.
		return (value = adjustable.getValue()) != adjustable.getMinimum()
				&& value + adjustable.getVisibleAmount() == adjustable
						.getMaximum();
	}
}
