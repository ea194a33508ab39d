/*
 * Turns auto loop on or off in the native player, skipping the call when that player field is null
 * and logging any exception with the media URI.
 */
package com.dorlera.mediaplayer;

/**
 * Sets the auto loop.
 */
class SetAutoLoopTask implements Runnable {

	final boolean autoLoop;
	final MediaPlayerImpl player;

	SetAutoLoopTask(MediaPlayerImpl player, boolean autoLoop) {
		this.player = player;
		this.autoLoop = autoLoop;
	}

	public void run() {
		try {
			if (player.pearsonJNIPlayer != null) {
				player.getPearsonJNIPlayer().setAutoLoopEnabled(autoLoop);
			}
		} catch (Exception e) {
			player.LOG.error("Could not set auto loop on media \"" + player.mediaURI  + "\"", e);			
		}
	}

}
