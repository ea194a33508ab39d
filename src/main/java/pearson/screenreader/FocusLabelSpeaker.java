package pearson.screenreader;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * A MessageSink that sends messages to a screen reader by setting the
 * accessible description on a label that is added to the layered pane of the
 * focused window, then restoring focus to the previous focus owner.
 *
 */
public final class FocusLabelSpeaker implements MessageSink {
	/**
	 * The label element used to send new messages to Screen Reader.
	 */
	private final JLabel label;

	/**
	 * Constructor to initialize the LabelSpeaker.
	 * @param jFrame input JFrame object.
	 */
	public FocusLabelSpeaker(JFrame jFrame) {
		label = new JLabel();
		jFrame.getRootPane().getLayeredPane().add(label);
		jFrame.getRootPane().getLayeredPane().setLayer(label, JLayeredPane.DEFAULT_LAYER);
	}

	@Override
	public final void say(@Nonnull String message) {
		if (StringUtils.isNotEmpty(message)) {

			// The current focus owner is saved so AccessibleMessageRunnable can restore it after
			// the announcement.
			final Component fLabel = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

			final Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
			// When no window has focus this lookup gives no pane to use, and the label stays
			// in its current parent.
			final JRootPane rootPane = SwingUtilities.getRootPane(focusedWindow);
			if (rootPane != null) {
				final JLayeredPane lp = rootPane.getLayeredPane();
				// Adding the label moves it from its current parent into the focused window's layered
				// pane.
				lp.add(label);
				lp.setLayer(label, JLayeredPane.DEFAULT_LAYER);
			}
			final Runnable sayIt = new AccessibleMessageRunnable(fLabel, label, message);

			if (SwingUtilities.isEventDispatchThread())
				sayIt.run();
			else
				try {
					// Waits for the announcement so messages are spoken in order; failures are
					// rethrown unchecked.
					SwingUtilities.invokeAndWait(sayIt);
				} catch (InterruptedException e) {
					throw (RuntimeException) new RuntimeException("Unable to send message to ScreenReader").initCause(e);
				} catch (InvocationTargetException e) {
					throw (RuntimeException) new RuntimeException("Unable to send message to ScreenReader").initCause(e);
				}
		}
	}

}
