package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

/**
 * Asks an external item to return its saved state.
 * 
 */
public final class GetStateRequest extends FlashBaseRequest {

    public GetStateRequest() {
        super("GetExternalStateArray", null);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        // Matches the tag of the reply carrying the saved state.
        return "EXTERNALSTATEARRAY";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        // The whole tag text is returned as the state, so it can be handed back unchanged to
        // SetStateRequest or RescoreRequest.
        return reply.getTagText();
    }
}
