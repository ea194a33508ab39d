/*
 * Asks the external item for its item count and its minimum and maximum scores, reads them from
 * the SCOREINFO reply's attributes, and returns them as an ExternalScoreInfo.
 */
package vue.exam.driver.ui.components.legacyexternalitem.flash.requests;

import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;

/**
 * Represents request to the external item to receive the items, minimum, and maximum scores.
 */
public final class GetScoreInfoRequest extends FlashBaseRequest<ExternalScoreInfo> {
    public GetScoreInfoRequest() {
        super("GetScoreInfo", null);
    }

    @Override
    final String getResponseTag() {
        return "SCOREINFO";
    }

    @Override
    protected final ExternalScoreInfo parseResponse(final FlashResponse response) {
        // A blank or "undefined" attribute value is logged and read as 0; any other non-numeric
        // value throws.
        final int items = response.getInt("items");
        final float minimumScore = response.getFloat("minScore");
        final float maximumScore = response.getFloat("maxScore");

        return new ExternalScoreInfo(items, minimumScore, maximumScore);
    }
}
