package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the first frame of the file.
 */
class StartFrameQuery implements Callable<Integer> {
    final MediaPlayerImpl player;

    StartFrameQuery(MediaPlayerImpl player) {
        this.player = player;
    }

    /**
     * A null native player makes this throw a NullPointerException instead of returning a frame.
     */
    public Integer call() {
        // Reads the field directly, so the native player must already exist.
        return player.pearsonJNIPlayer.getStartFrame();
    }

}
