package pearson.accommodation;

import com.dorlera.util.Validator;

import vue.exam.core.resource.TokenResolver;

/**
 * Runs the accommodation highlighting for an event.
 */
final class AccommodationTask
	implements Runnable
{
	/**
	 * The highlighter that performs the actions.
	 */
	private AccommodationHighlighter actions;

	/**
	 * The event being handled.
	 */
	private final UiEvent event;

	/**
	 * The resolver passed to the actions.
	 */
	private final TokenResolver resolver;

	/**
	 * @param actionList the highlighter that performs the actions
	 * @param event the event being handled
	 * @param resolver the resolver passed to the actions
	 */
	AccommodationTask(final AccommodationHighlighter actionList, final UiEvent event, final TokenResolver resolver)
	{
		// All three are checked here, so run() can use them without null checks when it runs later
		// on another thread.
		Validator.requireNonNull("actionList", actionList);
		Validator.requireNonNull("event", event);
		Validator.requireNonNull("resolver", resolver);

		this.actions = actionList;
		this.event = event;
		this.resolver = resolver;
	}

	/**
	 * Performs the actions.
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// This blocks until every action has run or the highlighter is cancelled, because
		// highlight() waits on the event dispatch thread for each step.
		this.actions.highlight(this.event, this.resolver);
	}
}
