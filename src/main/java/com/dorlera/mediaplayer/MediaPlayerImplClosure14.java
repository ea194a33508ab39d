package com.dorlera.mediaplayer;

/**
 * Stops the playback.
 */
class MediaPlayerImplClosure14 implements Runnable {
    final MediaPlayerImpl player;

    MediaPlayerImplClosure14(MediaPlayerImpl player) {
        this.player = player;
    }

    public void run() {
        // Delegates entirely to the player so the stop logic lives in one place.
        player.stopMedia();
    }
}
