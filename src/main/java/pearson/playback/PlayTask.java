/*
 * A Runnable that starts media playback, then starts the dialog's play timer.
 */
package pearson.playback;

final class PlayTask implements Runnable {

    final VideoReviewDialog dialog;

    PlayTask(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        dialog.session.getMediaPlayer().playMedia();
        dialog.playTimer.start();
    }

}
