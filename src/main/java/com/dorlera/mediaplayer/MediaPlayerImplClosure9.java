package com.dorlera.mediaplayer;

class MediaPlayerImplClosure9 implements Runnable {
    final MediaPlayerImpl player;

    MediaPlayerImplClosure9(MediaPlayerImpl player) {
        this.player = player;
    }

    public void run() {
        // Only forwards to release so it can be scheduled as a task.
        player.release();
    }

}
