package vue.exam.driver.control.providers;

import vue.exam.core.script.api.ImmutableItem;

/**
 * Locates an {@link ImmutableItem} by its identity.
 *
 */
final class ItemProvider implements Finder<ImmutableItem> {

    final String itemIdentity;

    final BaseEvaluatorStrategy owner;

    /**
     * @param owner the instance that owns this provider
     * @param identity the identity of the item this provider locates
     */
    ItemProvider(BaseEvaluatorStrategy owner, String identity) {
        this.owner = owner;
        this.itemIdentity = identity;
    }

    @Override
    public final ImmutableItem find() {
        // The identity is resolved on each call, not cached, so the item returned reflects the
        // exam's current state.
        return owner.getImmutableSystem().getItem(itemIdentity);
    }
}
