package vue.exam.core.resource;

import vue.exam.core.resource.model.ColorScheme;

/**
 * Makes the resource providers that a test delivery chains together: the default, the delivery
 * script's, the assessment's, a layout's, a language's and a color scheme's.
 */
public interface ResourceProviderFactory {
	ResourceProvider makeAssessmentResourceProvider();

	/**
	 * Makes a color scheme's provider on top of the given provider.
	 */
	ResourceProvider makeColorResourceProvider(ColorScheme colorScheme, ResourceProvider resourceProvider);

	ResourceProvider makeDefaultResourceProvider();

	ResourceProvider makeDeliveryScriptResourceProvider();

	/**
	 * Makes a provider for one language; each call makes a new provider for the given language.
	 */
	ResourceProvider makeLanguageResourceProvider(ResourceLanguage language);

	ResourceProvider makeLayoutResourceProvider(String layoutName);

	/**
	 * Throws IllegalStateException when the color scheme has no resources.
	 */
	void validateColorScheme(ResourceProvider resourceProvider, ColorScheme colorScheme);
}
