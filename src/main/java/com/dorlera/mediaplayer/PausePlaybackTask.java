/*
 * Asks the native player to pause; any exception is logged with the media URI rather than passed
 * to the caller.
 */
package com.dorlera.mediaplayer;

/**
 *  Pauses the player.
 */
class PausePlaybackTask implements Runnable {
	final MediaPlayerImpl player;

	PausePlaybackTask(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		try {
			player.getPearsonJNIPlayer().pause();
		} catch (Exception e) {
			player.LOG.error("Could not pause media \"" + player.mediaURI + "\"", e);
		}
	}

}
