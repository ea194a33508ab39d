package vue.exam.core.resource;

import java.util.Collection;

import vue.exam.core.resource.model.ColorScheme;

/**
 * A resource provider whose resources follow the chosen color scheme and delivery language.
 */
public interface TestDeliveryResourceProvider extends ResourceProvider {
	void setColorScheme(ColorScheme colorScheme);

	/**
	 * Takes a ResourceLanguage, while TestDeliveryResourceContainer.setLanguage takes a
	 * LanguageCode.
	 */
	void setLanguage(ResourceLanguage language);

	void validateColorSchemes(Collection<ColorScheme> colorSchemes);
}
