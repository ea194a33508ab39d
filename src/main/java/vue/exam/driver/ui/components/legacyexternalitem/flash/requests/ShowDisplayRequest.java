/*
 * Sends the "ShowExternalDisplay" command with no payload; the reply is matched on the "VTSREPLY"
 * tag and yields no value.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

/**
 * Asks an external item to show.
 * 
 */
public final class ShowDisplayRequest extends FlashBaseRequest {

    public ShowDisplayRequest() {
        super("ShowExternalDisplay", null);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "VTSREPLY";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        return null;
    }
}
