/*
 * Sends "RescoreExternalDisplay" with a state string as payload and reads the "SCORE" reply into
 * an ExternalScore.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/**
 * Asks an external item to restore and score a given state array.
 * 
 */
public final class RescoreRequest extends FlashBaseRequest {

    public RescoreRequest(final String state) {
        super("RescoreExternalDisplay", state);
    }

    /** {@inheritDoc} */
    @Override
    final String getResponseTag() {
        return "SCORE";
    }

    /** {@inheritDoc} */
    @Override
    protected final Object parseResponse(final FlashResponse reply) {
        // The four counts pass through ExternalScore's non-negative validation; the raw score is
        // taken as the reply gives it.
        return new ExternalScore(
                reply.getInt("correct"),
                reply.getInt("incorrect"),
                reply.getInt("notAttempted"),
                reply.getInt("notScored"),
                reply.getFloat("rawScore")
        );
    }
}
