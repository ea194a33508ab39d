/*
 * Wraps the native player's frame jitter reading in a Callable, so it can be submitted as a task
 * that returns the value.
 */
package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the frame jitter of the playback.
 */
class FrameJitterQuery implements Callable<Integer> {
    final MediaPlayerImpl player;

    FrameJitterQuery(MediaPlayerImpl player) {
        this.player = player;
    }

    public Integer call() {
        return player.getPearsonJNIPlayer().getFrameJitter();
    }

}
