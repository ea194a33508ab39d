/*
 * Implements a provider filter that accepts every provider.
 */
package vue.exam.driver.control.providers;

final class AcceptAllFilter implements ProviderFilter {

    @Override
    public final boolean accept(Provider provider) {
        return true;
    }
}
