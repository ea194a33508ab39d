package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the last frame of the file.
 */
class EndFrameQuery implements Callable<Integer> {
    final MediaPlayerImpl player;

    EndFrameQuery(MediaPlayerImpl player) {
        this.player = player;
    }

    /**
     * The Integer is returned as the Callable's result.
     */
    public Integer call() {
        // Goes through the getter, unlike the queries that read the field directly.
        return player.getPearsonJNIPlayer().getEndFrame();
    }

}
