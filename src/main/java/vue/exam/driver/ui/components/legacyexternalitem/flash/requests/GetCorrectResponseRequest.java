package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.Pair;

/**
 * Represents request to retrieve the correct response.  The reply is a String containing the
 * response
 */
public final class GetCorrectResponseRequest extends FlashBaseRequest<String> {
    public GetCorrectResponseRequest() {
        // Same request as the candidate one except respType is "correct".
        super("GetResponse", null, new Pair<String, String>("respType", "correct"));
    }

    @Override
    final String getResponseTag() {
        return "RESPONSE";
    }

    @Override
    protected final String parseResponse(final FlashResponse response) {
        // Raw tag text, with entities and CDATA markers kept as they appeared in the reply.
        return response.getTagText();
    }

}
