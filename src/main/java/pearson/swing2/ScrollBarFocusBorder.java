package pearson.swing2;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;

/**
 * A listener that shows a border around a scroll bar while it has the focus.
 *
 */
final class ScrollBarFocusBorder implements FocusListener {

	/**
	 * Each listener owns one border instance and reuses it for every focus gain.
	 */
	private final DashedBorder2 border = new DashedBorder2();

	private final JScrollBar scrollBar;

	/**
	 * Creates an instance.
	 */
	ScrollBarFocusBorder(JScrollBar scrollBar1, Color color) {
		super();
		this.scrollBar = scrollBar1;
		this.border.setColor2(color);
	}

	/**
	 * Sets the focus border on the scroll bar.
	 *
	 * @param event ignored
	 */
	@Override
	public final void focusGained(FocusEvent event) {
		scrollBar.setBorder(border);
	}

	/**
	 * Sets an empty border on the scroll bar.
	 *
	 * @param event ignored
	 */
	@Override
	public final void focusLost(FocusEvent event) {
		// An empty border, not null, so the scroll bar does not fall back to its look-and-feel
		// border.
		scrollBar.setBorder(BorderFactory.createEmptyBorder());
	}
}
