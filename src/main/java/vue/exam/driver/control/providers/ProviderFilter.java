/*
 * Tests each Provider for acceptance; ACCEPT_ANY is one shared instance.
 */
package vue.exam.driver.control.providers;

public interface ProviderFilter
{
	public static final ProviderFilter ACCEPT_ANY = new AcceptAllFilter();

	public boolean accept(Provider provider);
}
