package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPositionListener;

/**
 * A {@link MediaPositionListener} that starts the countdown to the page when the media reaches the
 * start (position 0)
 *
 */
final class CountdownStartListener
        implements MediaPositionListener {

    /**
     * The object that is the owner of this listener.
     *
     */
    final CountdownHost owner;

    /**
     * Constructor.
     *
     *
     * @param defaultCountdownDialog the countdown dialog.
     */
    CountdownStartListener(final CountdownHost defaultCountdownDialog) {
        super();
        this.owner = defaultCountdownDialog;
    }

    @Override
    public final void mediaAtEnd() {
        // When media reaches END position, do nothing
    }

    @Override
    public final void mediaAtStart() {
        // When media reaches START position,
        // activate countdown timer, and start playing
        this.owner.playbackStrategy.activate();
        //open the countdown dialog if the countdown seconds is greater than zero seconds
        if (this.owner.dialogStrategy.getCountdownSeconds() > 0) {
            this.owner.dialogStrategy.open();
        }
        this.owner.playbackStrategy.countdownComplete();
        this.owner.mediaPlayer.playMedia();
        // The flag is set only after playback has been requested.
        this.owner.mouseCaptured = true;
    }
}
