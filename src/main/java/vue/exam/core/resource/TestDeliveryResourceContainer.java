package vue.exam.core.resource;

import java.util.Collection;

import vue.exam.core.resource.model.ColorScheme;

/**
 * A resource container whose resources follow the chosen color scheme and delivery language.
 */
public interface TestDeliveryResourceContainer extends ResourceContainer {
	void setColorScheme(ColorScheme colorScheme);

	/**
	 * Takes a LanguageCode, while TestDeliveryResourceProvider.setLanguage takes a
	 * ResourceLanguage.
	 */
	void setLanguage(LanguageCode language);

	void validateColorSchemes(Collection<ColorScheme> colorSchemes);
}
