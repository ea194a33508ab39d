package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

/**
 * Asks the given flash item if it supports self-navigation.
 * 
 */
public final class SelfNavigationRequest extends FlashBaseRequest {

    public SelfNavigationRequest() {
        super("SelfNavigation", null);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "SELFNAVIGATION";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        // Boolean.valueOf is true only for "true" ignoring case; a missing or other value reads as
        // false.
        return Boolean.valueOf(reply.getString("SelfNavigation"));
    }
}
