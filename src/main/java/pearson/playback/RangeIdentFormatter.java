package pearson.playback;

import pearson.response.FrameRange;

/**
 * 
 * Extracts a scoring range ident from a video frame and formats it. Returns
 * either an ident, or "-" if there is no scoring range identity for the
 * requested frame.
 *
 */
final class RangeIdentFormatter implements FrameFormatter {

    /**
     * 
     * Model holding data to read.
     */
    final PlaybackModel model;

    /**
     * 
     * Creates a frame formatter to read a scoring range ident at any position in the media.
     * 
     * @param paneModel model where scoring range data is stored.
     */
    RangeIdentFormatter(PlaybackModel paneModel) {
	model = paneModel;
    }

    /**
     * Formats the ident associated with a given frame number. Runs a quick bounds check.
     * 
     * @param frameNumber The frame to format a ident from.
     * 
     * @return The formatted ident, or "-" if there is only dead-zone.
     */
    @Override
    public final String format(int frameNumber) {
	// Null for frames outside every scoring window.
	FrameRange frameRange = model.getFrameRange(frameNumber);
	if (frameRange == null) {
	    return "-";
	}
	return frameRange.getIdent();
    }

}
