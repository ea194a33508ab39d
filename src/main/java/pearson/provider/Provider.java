/*
 * Contract for objects that build an ApplicationDescriptor on demand.
 */
package pearson.provider;

import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;

public interface Provider
{
	public ApplicationDescriptor make();
}
