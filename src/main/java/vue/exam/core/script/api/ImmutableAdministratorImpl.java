package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import pearson.delivery.PrimaryIdentifier;

/**
 * Exposes an immutable view of the wrapped object to scripts.
 */
public class ImmutableAdministratorImpl implements ImmutableAdministrator {
    private final PrimaryIdentifier proxy;

    public ImmutableAdministratorImpl(PrimaryIdentifier proxy) {
        // Rejects a null identifier at construction, so getPrimaryID can always delegate without a
        // check.
        Validator.requireNonNull("proxy", proxy);
        this.proxy = proxy;
    }

    @Override
    public String getPrimaryID() {
        return proxy.getPrimaryID();
    }
}
