package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the frame jitter of the playback.
 */
class MediaPlayerImplClosure3 implements Callable<Integer> {
    final MediaPlayerImpl player;

    MediaPlayerImplClosure3(MediaPlayerImpl player) {
        this.player = player;
    }

    public Integer call() {
        // Returns the native player's jitter value unchanged.
        return player.getPearsonJNIPlayer().getFrameJitter();
    }

}
