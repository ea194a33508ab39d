package vue.exam.driver.control.providers;

import vue.exam.core.script.api.ImmutableResponse;

/**
 * Locates an {@link ImmutableResponse} by its identity.
 *
 */
final class ResponseProvider implements Finder<ImmutableResponse> {

    /**
     * Held as given; a null identifier is passed straight to the lookup on each call.
     */
    final String responseIdentifier;

    final BaseEvaluatorStrategy owner;

    /**
     * @param owner the instance that owns this provider
     * @param identity the identity of the response this provider locates
     */
    ResponseProvider(BaseEvaluatorStrategy owner, String identity) {
        this.owner = owner;
        this.responseIdentifier = identity;
    }

    @Override
    public final ImmutableResponse find() {
        // Resolved through the owner on every call, so the response reflects the exam's current
        // state.
        return owner.getImmutableSystem().getResponse(responseIdentifier);
    }
}
