package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.TokenResolver;

/**
 * Encapsulates the behavior used to apply and revert accommodation highlighting, and associated actions.
 */
final class AccommodationHighlighter
{
	/**
	 * The actions to apply this accommodation.
	 */
	private final Iterable<AccommodationAction> actions;

	/**
	 * Guards the current action and the cancelled flag.
	 */
	private final Object lock = new Object();

	/**
	 * The current action.
	 */
	private AccommodationAction currentAction;

	/**
	 * The highlight color.
	 */
	private final Color highlightColor;

	/**
	 * Cancelled.
	 */
	private boolean cancelled;

	/**
	 * The logger.
	 */
	private static final Category logger = Logger.getLogger(AccommodationHighlighter.class);

	/**
	 * @param accommodationActions
	 *            A list of actions to perform as a result of applying an accommodation.
	 * @param color
	 *            The Color to use for highlighting components to which an accommodation is applied.
	 */
	AccommodationHighlighter(final List<AccommodationAction> accommodationActions, final Color color)
	{
		// An empty action list is rejected. The list is wrapped, not copied, so the caller must
		// not change it later.
		Validator.requireNotEmpty("actions", accommodationActions);
		Validator.requireNonNull("highlightColor", color);

		this.actions = Collections.unmodifiableList(accommodationActions);
		this.highlightColor = color;
	}

	/**
	 * Cancels all accommodation actions being performed.
	 */
	final void cancel()
	{
		// The lock makes the flag and the currentAction read atomic with respect to highlight().
		// An action that has already started is told to cancel. A later action sees the flag and
		// never starts.
		synchronized (this.lock)
		{
			// The flag is cleared when the run ends, so a cancel stops the run in progress or the
			// one still waiting to start, and no later run.
			this.cancelled = true;
			if (this.currentAction != null)
			{
				this.currentAction.cancel();
			}
		}
	}

	/**
	 * Applies highlighting and executes all actions
	 *
	 * @param uiEvent
	 *            The uiEvent to which the accommodation is being applied.
	 * @param resolver
	 *            The TokenResolver used in this invocation to resolve file paths for actions.
	 */
	final void highlight(final UiEvent uiEvent, final TokenResolver resolver)
	{
		// One descriptor is shared between applying and reverting, so the same highlight instance
		// is undone.
		final ColorDescriptor colorDescriptor = new ColorDescriptor(this.highlightColor);
		try
		{
			// The highlight is applied on the event dispatch thread, and this blocks until it is
			// done, so it is visible before any action runs. Failures are logged, and the actions
			// still run.
			SwingUtilities
				.invokeAndWait(new ApplyHighlightTask(this, uiEvent, colorDescriptor));
		}
		catch (final InterruptedException ie)
		{
			AccommodationHighlighter.logger
				.error("There was an interruption while applying accommodation highlighting.", ie);
		}
		catch (final InvocationTargetException ite)
		{
			AccommodationHighlighter.logger.error("There was an error while applying accommodation highlighting.", ite);
		}

		for (final AccommodationAction action : this.actions)
		{
			final boolean isCancelled;
			synchronized (this.lock)
			{
				// The check and the assignment of currentAction share the lock with cancel(). A
				// cancel arriving between them cannot be missed.
				isCancelled = this.cancelled;
				if (!isCancelled)
				{
					this.currentAction = action;
				}
			}
			if (isCancelled)
			{
					try
					{
						SwingUtilities
							.invokeAndWait(new RevertRunnable(this, uiEvent, colorDescriptor));
					}
					catch (final InterruptedException ie)
					{
						AccommodationHighlighter.logger
							.error("There was an interruption while reverting accommodation highlighting.", ie);
					}
					catch (final InvocationTargetException ite)
					{
						AccommodationHighlighter.logger
							.error("There was an error while reverting accommodation highlighting.", ite);
					}

					// After a cancel, the remaining actions are skipped. The unconditional revert
					// below still runs.
					break;
			}

			// This runs outside the lock, so cancel() can reach a long-running action while it
			// executes.
			action.execute(resolver);
		}

		synchronized (this.lock)
		{
			// This is cleared so that a later cancel() does not call cancel on an action that has
			// already finished.
			this.currentAction = null;
			this.cancelled = false;
		}

		try
		{
			// The highlight is always reverted at the end, on the event dispatch thread, whether
			// the loop finished or broke on a cancel.
			SwingUtilities.invokeAndWait(new RevertRunnable2(this, uiEvent, colorDescriptor));
		}
		catch (final InterruptedException ie)
		{
			AccommodationHighlighter.logger
				.error("There was an interruption while reverting accommodation highlighting.", ie);
		}
		catch (final InvocationTargetException ite)
		{
			AccommodationHighlighter.logger.error("There was an error while reverting accommodation highlighting.", ite);
		}
	}

	/**
	 * Creates a String representation of the state of this object.
	 *
	 * @return A String representation of the state of this object.
	 */
	@Override
	public final String toString()
	{
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append('{')
			.append("actions='")
			.append(this.actions)
			.append('\'')
			.append('}')
			.toString();
	}
}
