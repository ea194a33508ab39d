package pearson.exam.ui;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;

import vue.exam.core.resource.ResourceContainer;

/**
 * Interface to be implemented by a class that encapsulates the media playback control operations.
 * 
 */
public interface MediaPlaybackController {
    /**
     * Activate the last played clip
     */
    void activate();

    /**
     * Callback function, to process completion of the countdown at the end of this function's clip
     */
    void countdownComplete();

    /**
     * Deactivate the last played clip
     */
    void deactivate();

    /**
     * Initialize for the selected clip and return the MediaPlayer reference.
     * 
     * @param resourceContainer
     *            contains video parameters.
     * @param isLoop
     *            whether the clip loops.
     * @param fileurl
     *            the file url.
     * @param mediaPlayerInitializer
     *            the media player initializer.
     */
    MediaPlayer init(ResourceContainer resourceContainer, final boolean isLoop, String fileurl,
            MediaPlayerInitializer mediaPlayerInitializer);

    /**
     * @return <code>true</code> if the MediaPlayer should show an empty window when it has finished playing an
     *         asset.
     */
    boolean showFrameOnFlags();
}
