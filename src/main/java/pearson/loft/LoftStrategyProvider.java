package pearson.loft;

import vue.exam.driver.control.providers.ServiceProvider;

/**
 * The basic interface to LOFT functionality in product code.
 */
public interface LoftStrategyProvider extends ServiceProvider {
	
	/**
	 * Gets the {@code LoftContext} of the owning section.
	 * @return a {@link LoftContext} instance.
	 */
	LoftContext getLoftContext();

}
