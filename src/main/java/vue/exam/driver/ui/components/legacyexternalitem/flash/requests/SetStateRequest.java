package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

/**
 * Save the given state in an external item.
 * 
 */
public final class SetStateRequest extends FlashBaseRequest {

    public SetStateRequest(final String state) {
        // The state string is sent as the body, typically one returned earlier by GetStateRequest.
        super("SetExternalStateArray", state);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "VTSREPLY";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        // Only an acknowledgement comes back, so there is nothing to return.
        return null;
    }
}
