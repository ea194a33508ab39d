package pearson.accommodation;

import vue.exam.core.resource.TokenResolver;

/**
 * An action to perform as a result of a UI event for an accommodation.
 *
 */
interface AccommodationAction
{
	/**
	 * Cancels execution of this action.
	 */
	void cancel();

	/**
	 * Performs the appropriate accommodation action.
	 *
	 * @param resolver
	 *            A resolver used to locate various resources for this action.
	 */
	void execute(TokenResolver resolver);

	/**
	 * Configures the action using the specified String.
	 *
	 * @param configuration
	 *            The String containing the configuration values.
	 */
	void configure(String configuration);
}
