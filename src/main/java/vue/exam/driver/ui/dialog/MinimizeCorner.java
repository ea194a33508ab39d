package vue.exam.driver.ui.dialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import pearson.frame.DeliveryFrameSize;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The corner of the delivery frame that a minimized dialog moves to.
 */
public enum MinimizeCorner {
	LOWER_LEFT;

	/**
	 * The location of a dialog of the given size in this corner, kept the given margins away from
	 * the frame's edges. The frame is measured from the origin of the graphics device's bounds.
	 */
	public Point getCorner(final DisplayStyleManager displayStyleManager, final Dimension size,
			final int horizontalMargin, final int verticalMargin) {
		final Rectangle bounds = displayStyleManager.getGraphicsDevice().getDefaultConfiguration().getBounds();
		final DeliveryFrameSize frameSize = displayStyleManager.getDeliveryFrameDimension();
		// With bounds at (0,0), a frame height of 768, a dialog height of 100 and margins 10 and
		// 20, the result is (10, 648). Only LOWER_LEFT exists, so this code does not branch on the
		// constant.
		return new Point(bounds.x + horizontalMargin,
				bounds.y + frameSize.getHeight() - size.height - verticalMargin);
	}
}
