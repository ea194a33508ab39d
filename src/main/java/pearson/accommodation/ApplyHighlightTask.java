package pearson.accommodation;

/**
 * Applies the highlight color to the target of an event.
 */
final class ApplyHighlightTask
	implements Runnable
{
	/**
	 * The UiEvent that this task is used on.
	 */
	final UiEvent event;

	/**
	 * The color applier used to manipulate components.
	 */
	final ColorDescriptor colorApplier;

	/**
	 * The highlighter that owns this instance
	 */
	final AccommodationHighlighter highlighter;

	/**
	 * @param accommodationHighlighter
	 *            The highlighter that owns this task.
	 * @param uiEvent
	 *            The UiEvent to which the accommodation is being applied.
	 * @param descriptor
	 *            The descriptor holding the highlight color.
	 */
	ApplyHighlightTask(final AccommodationHighlighter accommodationHighlighter, final UiEvent uiEvent,
		final ColorDescriptor descriptor)
	{
		// Nothing is validated here. A null event or descriptor fails only when run() executes on
		// the event dispatch thread.
		this.highlighter = accommodationHighlighter;
		this.event = uiEvent;
		this.colorApplier = descriptor;
	}

	/**
	 * Applies the descriptor to the event's target.
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// This must run on the Swing event dispatch thread, because it changes component colors.
		// AccommodationHighlighter calls it through invokeAndWait.
		this.event
			.getTransformable()
			.apply(this.colorApplier);
	}
}
