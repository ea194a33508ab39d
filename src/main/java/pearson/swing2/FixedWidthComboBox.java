package pearson.swing2;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import com.dorlera.core.ui.util.DisplayUtils;

/**
 * A combo-box with an optional fixed preferred width that ignores selection
 * changes while its own enabled flag is off, and draws a rectangle while it
 * has the focus.
 *
 */
public final class FixedWidthComboBox extends JComboBox {

	/**
	 * A flag to tell whether to attempt anti-aliasing.
	 */
	private boolean antiAliasing;

	/**
	 * Whether selection changes are accepted.
	 */
	private boolean enabled;

	/**
	 * A fixed preferred width, used if positive.
	 */
	private int fixedWidth;

	/**
	 * Creates an instance.
	 */
	public FixedWidthComboBox() {
		super();
		setAutoscrolls(false);
		// A heavyweight popup is used for the list.
		setLightWeightPopupEnabled(false);
	}

	/**
	 * Returns the preferred size, with the fixed width if one is set.
	 */
	@Override
	public final Dimension getPreferredSize() {
		// The superclass returns a new Dimension, so changing its width here does not affect any
		// cached size.
		final Dimension preferredSize = super.getPreferredSize();
		// Zero, the default, keeps the computed width.
		if (fixedWidth > 0) {
			preferredSize.width = fixedWidth;
		}
		return preferredSize;
	}

	/**
	 * Paints the component and, if it has the focus, a rectangle in the
	 * selection background color.
	 *
	 * @param g
	 *          the {@code Graphics} object
	 */
	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		// The rectangle is drawn after the superclass paints, so it sits on top of the component.
		if (hasFocus()) {
			final Graphics2D g2d = (Graphics2D) g;
			// The color is restored afterwards so that later painting with the same Graphics is
			// not affected.
			final Color saveColor = g2d.getColor();
			g2d.setColor(UIManager.getColor("ComboBox.selectionBackground"));
			final Rectangle bounds = getBounds();
			final int x = 3;
			final int y = 2;
			final int width = bounds.width - 7;
			final int height = bounds.height - 6;
			g2d.draw(new Rectangle(x, y, width, height));
			g2d.setColor(saveColor);
		}
	}

	/**
	 * Paints this receiver, with anti-aliasing if requested.
	 *
	 * @param g
	 *          the graphic
	 */
	@Override
	public final void paintComponent(Graphics g) {
		if (antiAliasing) {
			final Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	/**
	 * On a key press, calls {@code DisplayUtils.scrollToVisible} before the
	 * normal processing.
	 *
	 * @param event the given event
	 */
	@Override
	public final void processKeyEvent(KeyEvent event) {
		// 401 is KeyEvent.KEY_PRESSED; typed and released events skip the scroll.
		if (401 == event.getID()) {
			DisplayUtils.scrollToVisible(this);
		}
		// The event is always passed on after the scroll.
		super.processKeyEvent(event);
	}

	/**
	 * Sets the orientation for this combo-box and its renderer.
	 *
	 * @param orientation the new orientation for this component and renderer
	 */
	@Override
	public final void setComponentOrientation(ComponentOrientation orientation) {
		super.setComponentOrientation(orientation);
		((Component) getRenderer()).setComponentOrientation(orientation);
	}

	/**
	 * Sets the flag that allows selection changes and fires an
	 * {@code "enabled"} property change.
	 *
	 * @param value a value that indicates if the component should be enabled
	 */
	@Override
	public final void setEnabled(boolean value) {
		// The property event carries the old value as the negation of the new one, so it fires
		// even when the value did not change.
		enabled = value;
		this.firePropertyChange("enabled", !enabled, enabled);
	}

	/**
	 * Fixes the preferred width of the combo-box; {@code 0} removes it.
	 *
	 * @param value the non-negative width for the component
	 *
	 * @throws IllegalArgumentException if {@code value} is negative
	 */
	public final void setFixedWidth(int value) {
      // Negative widths are rejected; zero is allowed and means no fixed width.
      if (value < 0) {
			throw new IllegalArgumentException("Less Than Zero: fixedWidth");
      }
		fixedWidth = value;
	}

	/**
	 * Sets the font to be used for this component.
	 *
	 * @param font the new font
	 */
	@Override
	public final void setFont(Font font) {
		super.setFont(font);
		// The property event with null values prompts listeners to recompute sizes that depend on
		// the font.
		this.firePropertyChange("prototypeDisplayValue", null, null);
	}

	/**
	 * Selects the item at index <code>index</code> if selection changes are
	 * allowed.
	 *
	 * @param index an integer to specify the item to select,
	 * where 0 specifies the first item in the list and -1 indicates no item
	 * should be selected
	 */
	@Override
	public final void setSelectedIndex(int index) {
		// While the flag is off, selection requests are silently ignored, including -1 for no
		// selection.
		if (enabled) {
			super.setSelectedIndex(index);
		}
	}
}
