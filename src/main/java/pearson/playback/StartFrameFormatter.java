package pearson.playback;

import pearson.response.FrameRange;

/**
 * 
 * Obtains the starting frame of a scoring range, if one should exist.
 *
 */
final class StartFrameFormatter implements FrameFormatter {

    /**
     * 
     * Model of video containing scoring windows.
     */
    final PlaybackModel model;

    /**
     * 
     * Creates a frame formatter for extracting starting frame data at a video frame.
     * 
     * @param paneModel Model of video containing scoring windows.
     */
    StartFrameFormatter(PlaybackModel paneModel) {
	model = paneModel;
    }

    /**
     * Formats starting frame information if it exists. Runs a quick bounds check
     * on the input frame. Avoids null values.
     * 
     * @param frameNumber Frame number to read starting frame information from if available
     * 
     * @return Starting frame of the scoring range, or "-" if no scoring range exists for that frame.
     */
    @Override
    public final String format(int frameNumber) {
	FrameRange frameRange = model.getFrameRange(frameNumber);
	if (frameRange == null) {
	    return "-";
	}
	// Start frame of the enclosing range, not of the window.
	return String.valueOf(frameRange.getStartFrame());
    }

}
