package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

/**
 * Represents a request to "Free" the display controlled by the external item.
 */
public final class FreeDisplayRequest extends FlashBaseRequest<Void> {
    public FreeDisplayRequest() {
        // The null body yields an empty FreeExternalDisplay element.
        super("FreeExternalDisplay", null);
    }

    @Override
    final String getResponseTag() {
        // The reply is expected to be just the VTSREPLY wrapper, and no data is read from it.
        return "VTSREPLY";
    }

    @Override
    protected final Void parseResponse(final FlashResponse response) {
        return null;
    }
}
