/*
 * A Runnable that reads the media player's current frame once and passes it to both the dialog's
 * timeline and its frame detail panel, so both show the same frame.
 */
package pearson.playback;

final class FrameUpdateTask implements Runnable {

    final VideoReviewDialog dialog;

    FrameUpdateTask(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        int p = dialog.session.getMediaPlayer().getCurrentFrame();
        dialog.timeline.updateCurrentFrame(p);
        dialog.frameDetails.updateCurrentFrame(p);
    }
}
