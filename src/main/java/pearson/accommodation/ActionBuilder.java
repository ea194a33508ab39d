package pearson.accommodation;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds an AccommodationHighlighter that has the Accommodations as specified by the BeanConfiguration.
 */
final class ActionBuilder {

	private final Collection<BeanLocation> actionConfigurations;
	
	/**
	 * The ContentBeanFactory to create the actions with.
	 */
	private final ContentBeanFactory factory;

	/** The color of the hightlighter. */
	private final Color color;

	/**
	 * Create a new ActionBuilder.
	 * 
	 * @param configurations
	 *            the bean configurations.
	 * @param factory2 A factory capable of creating AccommodationActions.
	 * @param color2
	 *            the highlighter accommodation's color.
	 */
	ActionBuilder(final Collection<BeanLocation> configurations,
	        final ContentBeanFactory factory2, final Color color2) {
		// Only the configuration collection is checked; a null factory fails later in build.
		Validator.requireNonNull("actionConfigurations", (Object) configurations);
		actionConfigurations = configurations;
		factory = factory2;
		color = color2;
	}

	/**
	 * Build the AccommodationHighlighter.
	 * 
	 * @return the AccommodationHighlighter.
	 */
	@SuppressWarnings("unchecked")
    public final AccommodationHighlighter build() {
		final List<AccommodationAction> values =
		    new ArrayList<AccommodationAction>(
				actionConfigurations.size());
		// Actions are created and configured in the configurations' iteration order, which the
		// highlighter keeps.
		for (final BeanLocation bc : actionConfigurations) {
			final AccommodationAction action =
			        (AccommodationAction) factory.create(bc
			                .getBeanID());
			action.configure(bc.getUri());
			values.add(action);
		}
		return new AccommodationHighlighter(values, color);
	}
}
