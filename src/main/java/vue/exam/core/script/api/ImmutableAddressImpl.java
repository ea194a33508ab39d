/*
 * Read-only view of a PostalAddress for scripts. Each getter forwards straight to the wrapped
 * address, so it returns the address's values at the time of the call.
 */
package vue.exam.core.script.api;

import pearson.delivery.PostalAddress;

public final class ImmutableAddressImpl implements ImmutableAddress {

    private final PostalAddress address;

    public ImmutableAddressImpl(PostalAddress address) {
        this.address = address;
    }

    /**
     * The array is passed on exactly as the wrapped address returns it.
     */
    public final String[] getAddressLines() {
        return address.getAddressLines();
    }

    public final String getCity() {
        return address.getCity();
    }

    public final String getCountry() {
        return address.getCountry();
    }

    public final String getPostalCode() {
        return address.getPostalCode();
    }

    public final String getState() {
        return address.getState();
    }
}
