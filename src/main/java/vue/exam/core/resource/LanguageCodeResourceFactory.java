/*
 * Picks the delivery language once, at construction, from a forced-language property, and falls
 * back to a given default.
 */
package vue.exam.core.resource;

import org.jetbrains.annotations.NotNull;

public class LanguageCodeResourceFactory implements LanguageCodeFactory {
	private final LanguageCode language;
	
	public LanguageCodeResourceFactory(@NotNull LanguageCode defaultLanguage, @NotNull ResourceProvider provider) {
		String value = provider.getPropertyResource("System.UserInterface", "ForcedDeliveryLanguage");
		// A null or empty property gives the default; any other value must match an ID, ignoring
		// case, or fromID throws NoSuchElementException.
		language = (value == null || value.isEmpty()) ? defaultLanguage : LanguageCode.fromID(value, null);
	}
	
	@Override
	public LanguageCode getValue() {
		return language;
	}
}
