package pearson.accommodation;

/**
 * RevertRunnable.
 * 
 */
final class RevertRunnable2 implements Runnable {

	/** The color descriptor. */
	final ColorDescriptor descriptor;

	/** The UiEvent handler. */
	final UiEvent handler;

	/** The AccommodationHighlighter that owns this task. */
	final AccommodationHighlighter owner;

	/**
	 * Create a new RevertRunnable.
	 * 
	 * @param owner
	 *            The {@link AccommodationHighlighter} that owns this task.
	 * @param handler
	 *            the {@link UiEvent} handler.
	 * @param descriptor
	 *            the {@link ColorDescriptor} to revert.
	 */
	RevertRunnable2(final AccommodationHighlighter owner,
			final UiEvent handler, final ColorDescriptor descriptor) {
		this.owner = owner;
		this.handler = handler;
		this.descriptor = descriptor;
	}

	@Override
	public final void run() {
		// The owner is not used here; the revert goes to whatever the handler's transformable is
		// at run time, not at construction.
		handler.getTransformable().revert(descriptor);
	}

}
