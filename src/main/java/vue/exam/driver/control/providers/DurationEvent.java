/*
 * Holds a set of timed actions built from a content node and runs them once when triggered.
 * configure reads the trigger and the action nodes, creating each action through the factory and
 * configuring it. execute then runs the actions in order while the UI is marked busy. Every public
 * method is synchronized on the instance, and every public method except configure requires
 * configure to have run first.
 */
package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.TimerDisplay;

public final class DurationEvent
{
	/**
	 * Kept in the order of the DURATION_ACTIONS array, which is the order execute runs them in.
	 */
	private final List<ExecutableStrategy> actions = new ArrayList<ExecutableStrategy>();
	private final ContentBeanFactory actionFactory;
	private final ControllerApi uiController;

	private boolean executed;
	private boolean configured;
	private final TimerDisplay timerDisplay;
	private Long trigger;

	// ////////////////////////////////////////////////////////////////////////
	// Construction
	// ////////////////////////////////////////////////////////////////////////

	public DurationEvent(final ContentBeanFactory durationActionFactory,
			final TimerDisplay timerDisplay, final ControllerApi uiController)
	{
		Validator.requireNonNull("durationActionFactory",
				durationActionFactory);
		Validator.requireNonNull("timerDisplay", timerDisplay);
		Validator.requireNonNull("uiController", uiController);

		this.actionFactory = durationActionFactory;
		this.timerDisplay = timerDisplay;
		this.uiController = uiController;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////////////////////

	private synchronized void ensureNotExecuted()
	{
		if (this.executed)
			throw new IllegalStateException("Already Executed");
	}

	private synchronized void ensureConfigured()
	{
		if (!this.configured)
			throw new IllegalStateException("Already Configured");
	}

	public final synchronized void configure(final ContentNode source)
	{
		Validator.requireNonNull("source", source);

		this.configured = true;
		trigger = (Long) source
				.getAttribute(AttributeKey.DURATION_TRIGGER);

		// make and configure actions
		final ContentNode[] actions = (ContentNode[]) source
				.getAttribute(AttributeKey.DURATION_ACTIONS);
		for (final ContentNode node : actions)
		{
			// The concrete action is chosen by the string form of the node's type, so the factory
			// decides which ExecutableStrategy each node becomes; the cast fails if it returns
			// anything else.
			final ExecutableStrategy action = (ExecutableStrategy) this.actionFactory
					.create(node.getType().toString());
			action.configure(node);
			this.actions.add(action);
		}
	}

	public final synchronized void execute(final boolean forced)
	{
		try
		{
			// Busy is raised before the state checks so that the finally block lowers it again
			// even when a check throws.
			this.uiController.setBusy(true);
			ensureConfigured();
			ensureNotExecuted();
			// executed is set before any action runs, so a second call fails even if an earlier
			// action threw partway through the loop.
			this.executed = true;
			this.timerDisplay.showTimeRemaining();

			for (final ExecutableStrategy action : this.actions)
			{
				// forced is passed unchanged to each action; MessageAction, for one, shows nothing
				// when it is true.
				action.execute(forced);
			}
		}
		finally
		{
			this.uiController.setBusy(false);
		}
	}

	public final synchronized Collection<ExecutableStrategy> getActions()
	{
		ensureConfigured();
		// Callers get a read-only view of the live list rather than a copy.
		return Collections.unmodifiableList(this.actions);
	}

	public final synchronized Long getTrigger()
	{
		ensureConfigured();
		return this.trigger;
	}

	public final synchronized boolean hasExecuted()
	{
		ensureConfigured();
		return this.executed;
	}

}
