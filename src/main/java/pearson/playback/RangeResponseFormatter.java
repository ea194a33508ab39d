package pearson.playback;

import pearson.response.FrameRange;

/**
 * 
 * Extracts the response within a scoring range ident from a video frame and
 * formats it. If there is no response data available in the player model, this
 * method returns "-".
 *
 */
final class RangeResponseFormatter implements FrameFormatter {

    /**
     * 
     * Model where the response data is stored.
     */
    final PlaybackModel model;

    /**
     * 
     * Creates a frame formatter to read from a scoring range containing responses.
     * 
     * @param paneModel Model where the response data is stored.
     */
    RangeResponseFormatter(PlaybackModel paneModel) {
	model = paneModel;
    }

    /**
     * Extracts the response data from a given frame number if it's available.
     * Runs a quick bounds check.
     * 
     * @param frameNumber Frame containing the response data.
     * 
     * @return Response data at the requested frame, or "-" if there is only dead-zone.
     */
    @Override
    public final String format(int frameNumber) {
	// Null when the frame lies in no scoring range, giving the dash.
	FrameRange frameRange = model.getFrameRange(frameNumber);
	if (frameRange == null) {
	    return "-";
	}
	// Returns the range's response ident as is, which may be null.
	return frameRange.getResponseIdent();
    }

}
