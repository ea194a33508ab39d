package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;

/**
 * Sends a display event to the controller when layout completes.
 */
final class DisplayEventPublisher
	implements LayoutListener
{
	/**
	 * The classes of the component.
	 */
	private final Collection<String> classes;

	/**
	 * The displayed component.
	 */
	private final Component component;

	/**
	 * The controller that receives the event.
	 */
	private final ActionCallback controller;

	/**
	 * The identifier of the component.
	 */
	private final String ident;

	/**
	 * @param controller the controller that receives the event
	 * @param component the displayed component
	 * @param ident the identifier of the component
	 * @param classes the classes of the component
	 */
	DisplayEventPublisher(final ActionCallback controller, final Component component, final String ident,
		final Collection<String> classes)
	{
		// The ident must be non-empty, and the classes are copied into a HashSet. Later changes to
		// the caller's collection do not affect events, and duplicate class names collapse to one.
		Validator.requireNonNull("controller", controller);
		Validator.requireNonNull("component", component);
		Validator.requireNotEmpty("ident", ident);
		Validator.requireNonNull("classes", classes);

		this.classes = new HashSet<>(classes);
		this.component = component;
		this.controller = controller;
		this.ident = ident;
	}

	/**
	 * Indicate the layout process is complete.
	 * @see pearson.accommodation.LayoutListener#layoutComplete()
	 */
	@Override
	public final void layoutComplete()
	{
		// Each layout completion sends a new DISPLAY event. If a layout completes more than once,
		// the controller gets more than one event.
		this.controller
			.actionPerformed(
				new UiEvent(EventKind.DISPLAY, this.component, this.ident, this.classes));
	}
}
