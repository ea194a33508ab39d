package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the current progress of the playback; between 0.0 and 1.0.
 */
class ProgressQuery implements Callable<Double> {
	final MediaPlayerImpl player;

	ProgressQuery(MediaPlayerImpl player) {
		this.player = player;
	}

	/**
	 * Uses the getter, unlike the frame rate and start frame queries that read the field directly.
	 */
	public Double call() {
		// Reads the progress from the native player as-is.
		return player.getPearsonJNIPlayer().getProgress();
	}

}
