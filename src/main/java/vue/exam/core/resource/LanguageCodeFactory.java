package vue.exam.core.resource;

/**
 * Hands out the language that the delivery is shown in.
 */
public interface LanguageCodeFactory {
	/**
	 * Gives the language of the current delivery.
	 */
	LanguageCode getValue();
}
