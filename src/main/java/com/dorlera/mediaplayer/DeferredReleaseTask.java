/*
 * Wraps the player's release call in a Runnable so the release can be scheduled later.
 */
package com.dorlera.mediaplayer;

class DeferredReleaseTask implements Runnable {
    final MediaPlayerImpl player;

    DeferredReleaseTask(MediaPlayerImpl player) {
        this.player = player;
    }

    public void run() {
        player.release();
    }

}
