package pearson.timing2;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.TimeRemainingListener;
import pearson.timing.TimingProvider;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Watches time-remaining callbacks and flags a timeout once the activated exam has a time limit
 * and no time left.
 */
public class TimeoutMonitor implements TimeRemainingListener
{
	//
	// Constants ===========================================================================
	//

	private final static Category logger = Logger.getLogger(TimeoutMonitor.class);

	//
	// Variables ===========================================================================
	//

	/**
	 * The {@link Sequencer}.
	 */
	private final Sequencer sequencer;

	/**
	 * Whether the monitor is waiting for the exam to be activated.
	 */
	private boolean waitingForActivation = true;

	/**
	 * Whether a timeout has occurred.
	 */
	private boolean timedOut;

	//
	// Initializers ========================================================================
	//

	public TimeoutMonitor(Sequencer sequencer)
	{
		Validator.requireNonNull("sequencer", sequencer);

		this.sequencer = sequencer;
	}

	//
	// Methods =============================================================================
	//

	/**
	 * @see pearson.exam.TimeRemainingListener#timeRemainingChanged()
	 */
	@Override
	public void timeRemainingChanged()
	{
		// a timeout is reported only once
		if (timedOut)
		{
			return;
		}
		// ignore callbacks for an inactive exam; once exam is active we cannot go back to
		// inactive
		if (waitingForActivation)
		{
			// Once the sequencer reports activation this flag stays false, so activation is
			// checked only until it first succeeds.
			waitingForActivation = !sequencer.isActivated();

			// stay inactive until the exam is activated
			if (waitingForActivation)
			{
				return;
			}
		}

		// Untimed exams never time out, whatever getTimeRemaining would report.
		TimingProvider timingProvider = sequencer.getTimingProvider();
		// not timed out if no time limit
		if (!timingProvider.hasDuration())
		{
			return;
		}
		Long timeRemaining = timingProvider.getTimeRemaining();
		// A null remaining time counts as zero, so it is treated as a timeout.
		long timeRemainingVal = timeRemaining == null
				? 0
				: timeRemaining.longValue();
		if (timeRemainingVal <= 0)
		{
			logger.info("Timeout has occurred.");
			// Set only here and never cleared, so every later callback returns at once.
			timedOut = true;
		}
	}
}
