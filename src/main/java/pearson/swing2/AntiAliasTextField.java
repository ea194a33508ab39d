package pearson.swing2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;

import com.dorlera.core.ui.util.DisplayUtils;

/**
 * A formatted text field with optional anti-aliasing and its own clipboard
 * handling.
 *
 */
public class AntiAliasTextField extends JFormattedTextField {

	/**
	 * A flag to tell whether to attempt anti-aliasing.
	 */
	private boolean antiAliasing;

	/**
	 * A clipboard facility.
	 */
	private final ClipboardHelper clipboardHelper;

	/**
	 * Creates an instance.
	 */
	public AntiAliasTextField() {
		super();

		// Autoscroll is turned off before the helper is created, the same order used in
		// FocusTextArea.
		setAutoscrolls(false);
		// Routes copy, cut and paste through the helper so that the clipboard is chosen by the
		// same security check.
		clipboardHelper = ClipboardHelper.create(this);
	}

	/**
	 * Copies the selection to the clipboard.
	 */
	@Override
	public void copy() {
		clipboardHelper.copy();
	}

	/**
	 * Cuts the selection to the clipboard.
	 */
	@Override
	public void cut() {
		clipboardHelper.cut();
	}

	/**
	 * Can be called to return the state of anti-aliasing on the receiver.
	 *
	 * @return a value that indicates if anti-aliasing has been requested on the
	 *         receiver.
	 */
	public boolean isAntiAliasingEnabled() {
		return antiAliasing;
	}

	/**
	 * Paints this receiver, with anti-aliasing if requested.
	 *
	 * @param g
	 *          the graphic
	 */
	@Override
	public void paintComponent(Graphics g) {
		if (antiAliasing) {
			// The cast assumes Swing passes a Graphics2D during painting.
			final Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		// The hint is set before the superclass paints, so it applies to the text drawn there.
		super.paintComponent(g);
	}

	/**
	 * Pastes the clipboard contents.
	 */
	@Override
	public void paste() {
		clipboardHelper.paste();
	}

	/**
	 * On a key press, calls {@code DisplayUtils.scrollToVisible} before the
	 * normal processing.
	 *
	 * @param event
	 *          the given event
	 */
	@Override
	public void processKeyEvent(KeyEvent event) {
		// 401 is KeyEvent.KEY_PRESSED; only key presses scroll the field into view.
		if (401 == event.getID()) {
			DisplayUtils.scrollToVisible(this);
		}
		// The event is always passed on, so normal editing still takes place.
		super.processKeyEvent(event);
	}

	/**
	 * Turns anti-aliasing on or off.
	 *
	 * @param antiAlias
	 *          a value that indicates if anti-aliasing is requested
	 */
	public void setAntiAliasingEnabled(boolean antiAlias) {
		antiAliasing = antiAlias;
	}
}
