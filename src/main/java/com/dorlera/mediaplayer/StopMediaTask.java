/*
 * Wraps the player's stopMedia call in a Runnable so it can be scheduled.
 */
package com.dorlera.mediaplayer;

/**
 * Stops the playback.
 */
class StopMediaTask implements Runnable {
    final MediaPlayerImpl player;

    StopMediaTask(MediaPlayerImpl player) {
        this.player = player;
    }

    public void run() {
        player.stopMedia();
    }
}
