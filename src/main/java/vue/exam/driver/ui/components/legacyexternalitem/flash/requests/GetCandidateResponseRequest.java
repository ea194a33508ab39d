package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import com.dorlera.util.Pair;

/**
 * Represents request to retrieve the candidate's response.  The reply is a String containing the
 * response
 */
public final class GetCandidateResponseRequest extends FlashBaseRequest<String> {
    public GetCandidateResponseRequest() {
        // Shares GetResponse with the correct-response request; only the respType attribute
        // differs.
        super("GetResponse", null, new Pair<String, String>("respType", "candidate"));
    }

    @Override
    final String getResponseTag() {
        return "RESPONSE";
    }

    @Override
    protected final String parseResponse(final FlashResponse response) {
        // Returns the raw tag text, with any entities and CDATA markers kept as they appeared in
        // the reply.
        return response.getTagText();
    }

}
