/*
 * Plays one configured audio file in a dialog and keeps the calling thread in execute until a
 * permit appears on the playbackDone semaphore. configure stores the URI and clears the
 * interrupted flag, and it must come before execute or cancel, which both throw
 * IllegalStateException otherwise. execute resolves the URI through the given token resolver, then
 * builds and opens a player that starts on its own and has no control panel. It attaches a
 * MediaEndListener that receives the dialog, the player and the semaphore, opens the dialog and
 * waits. cancel sets the interrupted flag and calls that listener's mediaAtEnd directly.
 */
package pearson.accommodation;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import vue.exam.core.resource.TokenResolver;
import vue.exam.driver.ui.generation.templating.model.dialog.AccommodationDialogStrategy;

/** Plays an audio file. */
public final class AudioAccommodation implements AccommodationAction {
    private static final org.apache.log4j.Category log = org.apache.log4j.Logger.getLogger(AudioAccommodation.class);
    private final AccommodationDialogStrategy dialog;
    /**
     * Set by cancel and cleared by configure. execute reads it after building the player, so a
     * cancel that comes before the dialog opens stops the dialog from opening.
     */
    private final AtomicBoolean interrupted = new AtomicBoolean();
    private final MediaPlayerInitializer initializer;
    /**
     * Starts with zero permits, so the acquire in execute blocks until a permit is released on it.
     * Each execute passes it to its MediaEndListener.
     */
    private final java.util.concurrent.Semaphore playbackDone = new java.util.concurrent.Semaphore(0);
    private boolean configured;
    private MediaPositionListener positionListener;
    private String uri;

    /** Constructor.
     @param accommodationDialog Presents the media player.
     @param mediaPlayerInitializer Creates the media player and opens the media source. */
    public AudioAccommodation(AccommodationDialogStrategy accommodationDialog,
                              MediaPlayerInitializer mediaPlayerInitializer) {
        Validator.requireNonNull("accommodationDialog", accommodationDialog);
        Validator.requireNonNull("mediaComponent", mediaPlayerInitializer);
        dialog = accommodationDialog;
        initializer = mediaPlayerInitializer;
    }

    /** Stops the current accommodation. */
    @Override public final void cancel() {
        ensureConfigured();
        // The flag is set before the null check, so a cancel that comes before execute has created
        // positionListener is still seen by execute's later check.
        interrupted.set(true);
        
        // positionListener is null until the first execute reaches the listener step. After that
        // it holds the listener from the latest execute.
        if (positionListener != null) {
            log.info("Audio Interrupted");
            positionListener.mediaAtEnd();
        }
    }

    /** Ensures audio accommodation is configured. */
    private void ensureConfigured() {
        if (!configured) {
            throw new IllegalStateException("Not Configured");
        }
    }

    @Override public final void configure(String uri) {
        this.uri = uri;
        // Resetting the flag lets an instance that was cancelled earlier be configured and run
        // again.
        interrupted.set(false);
        configured = true;
    }

    @Override public final void execute(TokenResolver tokenResolver) {
        ensureConfigured();
        Validator.requireNonNull("tokenResolver", tokenResolver);

        String src;
        // A blank resolved path ends execute without building a player, opening the dialog or
        // waiting on the semaphore.
        if (StringUtils2.isBlank(src = tokenResolver.resolve(uri))) {
            return;
        }

        File file = new File(src);
        MediaPlayer mediaComponent = initializer.makePlayer();
        initializer.showStartFrameAtEnd()
                   .setVideoSizeMode(VideoSizeMode.NORMAL)
                   .hideControlPanel()
                   .autoPlayOn()
                   .autoLoopOff()
                   .isVideo(false)
                   .initializeAndOpen(file, src);
        positionListener = new MediaEndListener(dialog, mediaComponent, playbackDone);
        mediaComponent.addMediaPositionListener(positionListener);

        // Checked again here because cancel may have run while the player was being built. In that
        // case the end-of-media call replaces the dialog.
        if (interrupted.get()) {
            positionListener.mediaAtEnd();
            return;
        }

        dialog.setContent(mediaComponent);
        dialog.open();
        log.info("Playing Audio File \"" + src + "\"");
        
        try {
            // If the waiting thread is interrupted, it makes the same mediaAtEnd call that cancel
            // makes.
            playbackDone.acquire();
        } catch (InterruptedException e) {
            positionListener.mediaAtEnd();
        }
    }

    /**
     * For example, it gives AudioAccommodation{uri='x'}. A uri that was never configured prints as
     * 'null'.
     */
    @Override public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append(getClass().getSimpleName());
        str.append('{');
        str.append("uri=").append('\'').append(uri).append('\'');
        str.append('}');

        return str.toString();
    }
}
