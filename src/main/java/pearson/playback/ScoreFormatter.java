package pearson.playback;

import pearson.response.FrameRange;

/**
 * 
 * Looks up the score information at a frame of a video while playing back.
 *
 */
final class ScoreFormatter implements FrameFormatter {

    /**
     * 
     * Model holding playback information to query.
     */
    final PlaybackModel model;

    /**
     * 
     * Creates a score formatter to extract data associated with a scoring range at a frame. 
     * 
     * @param paneModel Model holding playback information to query.
     */
    ScoreFormatter(PlaybackModel paneModel) {
	model = paneModel;
    }

    /**
     * Formats score data from a frame. Runs a quick bounds check.
     * 
     * @param frameNumber Frame to extract data from. 
     * 
     * @return Data associated with the requested frame. "-" if the frame doesn't hold data.
     */
    @Override
    public final String format(int frameNumber) {
	FrameRange frameRange = model.getFrameRange(frameNumber);
	if (frameRange == null) {
	    return "-";
	}
	// May return null when no score is stored for the range's ident.
	return model.getScoreForRange(frameRange);
    }

}
