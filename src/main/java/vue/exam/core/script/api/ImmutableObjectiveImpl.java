package vue.exam.core.script.api;

import pearson.response.IdentifiedText;

/**
 * Exposes an immutable view of the wrapped object to scripts.
 */
public final class ImmutableObjectiveImpl implements ImmutableObjective {
    private final IdentifiedText proxy;

    /**
     * Constructs a new instance wrapping the specified objective.
     *
     * @param proxy
     *            The objective to wrap.
     */
    public ImmutableObjectiveImpl(IdentifiedText proxy) {
        // Rejects null here so that the getters can delegate without a check.
        if (proxy == null) { throw new IllegalArgumentException("Null: proxy"); }
        this.proxy = proxy;
    }

    @Override
    public final String getIdentity() {
        return proxy.getIdentity();
    }

    @Override
    public final String getText() {
        return proxy.getText();
    }
}
