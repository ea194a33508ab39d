package pearson.playback;

/**
 * 
 * Formats the data at an individual frame. Intended to help users read frame
 * specific information from a window of frames.
 *
 */
interface FrameFormatter {

    /**
     * Formats data in a frame.
     * 
     * @param frameNumber
     *            Frame containing data to format.
     * 
     * @return The data at the given frame.
     */
    public abstract String format(int frameNumber);

}
