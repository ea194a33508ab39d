/*
 * Formats a frame number as the end frame of the frame range that the playback model returns for
 * it, or "-" when the frame has no range.
 */
package pearson.playback;

import pearson.response.FrameRange;

final class FrameEndFormatter implements FrameFormatter {

    final PlaybackModel session;

    FrameEndFormatter(PlaybackModel session) {

        this.session = session;
    }

    @Override
    public final String format(int frame) {

        FrameRange range = this.session.getFrameRange(frame);
        if (range == null) {
            return "-";
        } else {
            return String.valueOf(range.getEndFrame());
        }
    }

}
