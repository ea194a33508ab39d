/*
 * Formats a frame number as the ID of the response window that the playback model maps it to, or
 * "-" when the frame has no window.
 */
package pearson.playback;

import pearson.response.ResponseWindow;

final class WindowIdFormatter implements FrameFormatter {

    final PlaybackModel session;

    WindowIdFormatter(PlaybackModel session) {
        this.session = session;
    }

    @Override
    public final String format(int frame) {

        ResponseWindow window = this.session.getWindow(frame);
        return window == null ? "-" : window.getWindowID();
    }

}
