package pearson.keyaction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.timing.TimingProvider;

import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.TimeRemainingLabel;
import vue.exam.driver.ui.frame.component.TimeRemainingLabel.TimeRemainingButton;

/** Reads out (by focusing on the time remaining button)
 *  the time remaining. Toggles back and forth with the focus
 *  state of the time remaining label if activated again. */

public class ReadTimeRemainingAction extends BaseAction
{
	private static final Category logger = Logger.getLogger(ReadTimeRemainingAction.class);

	public ReadTimeRemainingAction( Sequencer sequencer, TimeRemainingLabel timeRemainingLabel)
	{
		super();
		this.sequencer = sequencer;
		// The label's view is assumed to be a TimeRemainingButton; any other view fails this cast
		// in the constructor.
		timeRemainingButton = (TimeRemainingButton)timeRemainingLabel.getView();
	}

	public void actionPerformed(ActionEvent ae)
	{
		final TimingProvider timingProvider = sequencer.getTimingProvider();
		// Without a timer or a duration there is no time to read, so the key only beeps.
		if (timingProvider == null ||
			!timingProvider.hasDuration())
		{
			if (timingProvider == null)
				logger.info("ReadTimeRemaining activated but timing provider was null");
			else
				logger.info("ReadTimeRemaining activated but timing provider had no duration");
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		final Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Nothing to return to later, so beep instead of moving focus.
		if (c == null)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// The first press remembers where focus was and jumps to the button; the next press from
		// the button goes back.
		if (!c.equals(timeRemainingButton))
		{
			// Saves info so that if the user activates the shortcut again,
			// we can try put focus back the way it was.
			lastFocusOwner = c;
			// requestFocusInWindow keeps focus changes inside the current window.
			timeRemainingButton.requestFocusInWindow();

		}
		else // we got focus on the time remaining button
		{
			// All four checks must hold, since a hidden, disabled or unfocusable component cannot
			// take focus back.
			if (lastFocusOwner != null &&
				lastFocusOwner.isFocusable() &&
				lastFocusOwner.isEnabled() &&
				lastFocusOwner.isVisible())
			{
				// If we can't get back to the previous
				// component we beep instead.
				lastFocusOwner.requestFocusInWindow();
			}
			else
				Toolkit.getDefaultToolkit().beep();

		}
	}

	@Override
	public KeyStroke getKeystroke()
	{
		return KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK);
	}

	private static final long serialVersionUID = -2146932781708162014L;

	private final Sequencer sequencer;
	private final TimeRemainingButton timeRemainingButton;
	/**
	 * Kept after returning, so repeated presses keep toggling between the button and the
	 * remembered component.
	 */
	private Component lastFocusOwner;

}
