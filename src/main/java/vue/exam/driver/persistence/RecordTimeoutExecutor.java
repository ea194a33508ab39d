/*
 * Records a timeout on the exam state for the node that the sequencer's timing provider reports as
 * expired. During restore, a positive remaining time is handled first. Up to 2000 ms is added to
 * the elapsed time. A larger remainder is logged and the timing state is dumped. The timeout is
 * recorded in either case.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

public class RecordTimeoutExecutor
		implements Task2<RecordTimeoutTransaction>
{
	public RecordTimeoutExecutor(Sequencer sequencer,
			ExamState assessment, TransactionalSystem transactionalSystem)
	{
		// All three collaborators are checked at construction, so execute can use them with no
		// further null checks.
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("assessment", assessment);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);

		this.sequencer = sequencer;
		this.assessment = assessment;
		this.transactionalSystem = transactionalSystem;
	}

	@Override
	public Object execute(RecordTimeoutTransaction action)
	{
		Validator.requireNonNull("action", action);

		TimingProvider timingProvider;
		long delta;

		timingProvider = sequencer.getTimingProvider();

		delta = timingProvider.getTimeRemaining();

		// Outside restore, a remainder is ignored. When the remaining time is zero or negative, no
		// adjustment is made either.
		if (transactionalSystem.isRestoring() && delta > 0)
		{
			/*
			 * While restoring, a small positive remainder on a timed out
			 * node is folded into the elapsed time.
			 */
			RecordTimeoutTransaction.logger.warn(
					"Positive time detected on a timed out node....");

			// Example: during restore, 1500 ms remaining is passed to addElapsedTime, while 2500
			// ms is past the threshold and is left unchanged.
			if (delta <= 2000)
			{
				RecordTimeoutTransaction.logger.warn(
						"During system restore: processing timeout where "
						+ delta + " milliseconds are remaining; time is " +
						"within 2000 milliseconds threshold and will be adjusted");

				timingProvider.addElapsedTime(delta);
			}
			else
			{
				/*
				 * Outside the tolerance the time is left unchanged and the
				 * timing state is dumped.
				 */
				RecordTimeoutTransaction.logger.error("Positive time is outside the tolerance of 2000 " +
						"millisecond and will not be adjusted. Heading for a " +
						"crash...");

				timingProvider.debugDump();
			}
		}

		// The expired node is read after any adjustment above, just before the timeout is recorded
		// against it.
		RuntimeNode overtimeNode = timingProvider.getExpiredNode();

		assessment.recordTimeout(overtimeNode);
		return null;
	}

	private final Sequencer sequencer;
	private final TransactionalSystem transactionalSystem;
	private final ExamState assessment;
}
