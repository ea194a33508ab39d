package pearson.loft;

import vue.exam.driver.control.providers.Provider;

/**
 * The basic interface to LOFT functionality in product code.
 */
public interface LoftStrategyProvider extends Provider {
	
	/**
	 * Gets the {@code LoftContext} of the owning section.
	 * @return a {@link LoftContext} instance.
	 */
	LoftContext getLoftContext();

}
