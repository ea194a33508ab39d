package com.dorlera.mediaplayer;

import java.util.concurrent.Callable;

/**
 *  Returns the frame rate of the playback.
 */
class PlaybackFrameRateQuery implements Callable<Double> {
	final MediaPlayerImpl player;

	PlaybackFrameRateQuery(MediaPlayerImpl player) {
		this.player = player;
	}

	/**
	 * If the native player is null, this throws a NullPointerException instead of returning a
	 * rate.
	 */
	public Double call() {
		// Reads the field directly, so the native player must already exist.
		return player.pearsonJNIPlayer.getPlaybackFrameRate();
	}

}
