package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

/**
 * An adapter to propagate events for components to the controller.
 * This adapter is for clicks.
 */
final class AccommodationClickAdapter
	extends MouseAdapter
{
	/**
	 * The classes of the component.
	 */
	private final Collection<String> classes;

	/**
	 * The clicked component.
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
	 * @param delegate the controller that receives the event
	 * @param component the clicked component
	 * @param ident the identifier of the component
	 * @param classes the classes of the component
	 */
	AccommodationClickAdapter(final ActionCallback delegate, final Component component, final String ident,
		final Collection<String> classes)
	{
		// The ident must be non-empty. The classes are copied into a HashSet, so later changes by
		// the caller do not reach events, and duplicates collapse.
		Validator.requireNonNull("component", component);
		Validator.requireNotEmpty("ident", ident);
		Validator.requireNonNull("classes", classes);

		this.controller = delegate;
		this.component = component;
		this.ident = ident;
		this.classes = new HashSet<>(classes);
	}

	/**
	 * Dispatches a click event.
	 * @param e
	 *            The MouseEvent.
	 */
	@Override
	public final void mousePressed(final MouseEvent e)
	{
		// The mouse event is checked for null before its click count is read.
		Validator.requireNonNull("MouseEvent", e);

		// Only the first press sends an event. For a double click, the second press has a count of
		// 2 and is ignored, so one CLICK is sent per click series.
		if (e.getClickCount() <= 1)
		{
			this.controller
				.actionPerformed(
					new UiEvent(EventKind.CLICK, this.component, this.ident, this.classes));
		}
	}
}
