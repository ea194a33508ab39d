package pearson.laf;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.swing2.FixedWidthComboBox;

/**
 * Button listener that discards presses coming within 200 ms of the previous
 * one, passes only single clicks on to the base listener, and consumes presses
 * on buttons placed inside a FixedWidthComboBox.
 */
final class DoubleClickFilterListener extends BasicButtonListener {

	/**
	 * Time of the previous press in event milliseconds; -1 means no press seen yet.
	 */
	private static final Category logger = Logger.getLogger(DoubleClickFilterListener.class);
	private long lastClickTime = -1;

	DoubleClickFilterListener(final AbstractButton b) {
		super(b);
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
		// Multi-click releases are swallowed so that only single clicks complete an action.
		if (e.getClickCount() <= 1) {
			super.mouseReleased(e);
		}
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		final long lastTime = lastClickTime;
		final long currentTime = e.getWhen();
		lastClickTime = e.getWhen();
		// Any press within 200 ms of the previous one is dropped, whatever its click count; the
		// time is updated first so a rapid run keeps being dropped.
		if (lastTime != -1 && currentTime - lastTime < 200L) {
			logger.info("Discarding button double-click.");
			return;
		}
		if (e.getClickCount() > 0) {
			final AbstractButton comp = (AbstractButton) e.getSource();
			// Presses on buttons inside a FixedWidthComboBox are consumed and never reach the base
			// listener.
			if ((comp.getParent()) instanceof FixedWidthComboBox) {
				e.consume();
			} else {
				// if less than double-click, let the base listener handle the event
				if (e.getClickCount() <= 1) {
					super.mousePressed(e);
				}
			}
		} else {
			// Click count 0 is passed straight through.
			super.mousePressed(e);
		}
	}
}
