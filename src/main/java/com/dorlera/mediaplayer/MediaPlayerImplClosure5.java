package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the frame rate of the playback.
 */
class MediaPlayerImplClosure5 implements Callable<Double> {
	final MediaPlayerImpl player;

	MediaPlayerImplClosure5(MediaPlayerImpl player) {
		this.player = player;
	}

	public Double call() {
		// Reads the field directly, so the native player must already exist.
		return player.pearsonJNIPlayer.getPlaybackFrameRate();
	}

}
