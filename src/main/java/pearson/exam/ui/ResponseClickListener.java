package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPlayer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import pearson.input.InputEvent;
import pearson.input.ResponseTimesInput;

/**
 * Listens for mouse presses and triggers a response.
 */
final class ResponseClickListener
extends MouseAdapter
implements AWTEventListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void eventDispatched(final AWTEvent event) {
		// Only mouse presses count, and presses whose source is a MediaPlayer are ignored.
		final boolean subscribed = event instanceof MouseEvent &&
		        !(event.getSource() instanceof MediaPlayer) && MouseEvent.MOUSE_PRESSED == event.getID();
		// Only evaluated when subscribed, because the cast to Component assumes a MouseEvent
		// source; presses inside a dialog never produce a response.
		final boolean dialogLayer = subscribed && ResponseClickListener.isInsideDialog((Component) event.getSource());
		if (subscribed && !dialogLayer) {
			this.mousePressed((MouseEvent) event);
		}
	}

	/**
	 * Examines the parents of a component to see if we are on a {@link Dialog}
	 * or {@link JFrame}
	 * 
	 * @param clickSource
	 * An event's source
	 * @return true if we found a {@link Dialog} before we found a {@link JFrame}.
	 */
	private static boolean isInsideDialog(final Component clickSource) {
		// Walks up the parent chain and stops at the first JFrame or Dialog. A component with
		// neither as an ancestor reaches a null parent and is treated as outside a dialog.
		if (clickSource == null || clickSource instanceof JFrame) {
			return false;
		}
		if (clickSource instanceof Dialog) {
			return true;
		}
		return ResponseClickListener.isInsideDialog(clickSource.getParent());
	}

	/**
	 * @param host Host whose state drives the response.
	 */
	ResponseClickListener(final CountdownHost host) {
		super();
		this.host = host;
	}

	final CountdownHost host;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {
		// Any failure, including Errors, is escalated to the host's error handler instead of being
		// thrown on the event thread.
		try {
			// Left or right button
			final boolean buttonClick = (e.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) == java.awt.event.InputEvent.BUTTON1_MASK ||
			        (e.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) == java.awt.event.InputEvent.BUTTON3_MASK;

			// A response is recorded only while the host captures the mouse and is enabled, and only
			// for a left or right button press.
			if (this.host.mouseCaptured && this.host.enabled && buttonClick) {
				// The response is stored before the input event fires, so listeners see a model
				// that already holds this press.
				this.host.responses.addResponse(this.host.mediaPlayer.getCurrentFrame(), System.currentTimeMillis());

				this.host.notifyInput(new InputEvent(
				        this, new ResponseTimesInput(this.host.responses)));

				// The viewer is optional; without one the response is still recorded and fired.
				if (this.host.responsesView != null) {
					this.host.responsesView.showResponses(this.host.responses);
				}
			}
		} catch (final Throwable t) {
			this.host.errorHandler.escalateCriticalFailure(t);
		}
	}
}
