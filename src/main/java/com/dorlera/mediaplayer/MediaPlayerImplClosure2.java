package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the last frame of the file.
 */
class MediaPlayerImplClosure2 implements Callable<Integer> {
    final MediaPlayerImpl player;

    MediaPlayerImplClosure2(MediaPlayerImpl player) {
        this.player = player;
    }

    public Integer call() {
        // Goes through the getter, unlike the closures that read the field directly.
        return player.getPearsonJNIPlayer().getEndFrame();
    }

}
