/*
 * Wraps an Identifier for scripts, rejects null at construction, and exposes only its ID, which is
 * read on each call.
 */
package vue.exam.core.script.api;

import pearson.delivery.Identifier;

public final class ImmutableCenterImpl implements ImmutableCenter {
    private final Identifier proxy;

    public ImmutableCenterImpl(Identifier aProxy) {
        if (aProxy == null) { throw new IllegalArgumentException("Null: proxy"); }
        proxy = aProxy;
    }

    public final String getID() {
        return proxy.getID();
    }
}
