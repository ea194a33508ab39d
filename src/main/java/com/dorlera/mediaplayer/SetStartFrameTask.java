/*
 * Passes the given frame to the native player's setStartFrame. A null player field makes this a
 * no-op, and failures are only logged.
 */
package com.dorlera.mediaplayer;

class SetStartFrameTask implements Runnable {

	final int frame;
	final MediaPlayerImpl player;

	SetStartFrameTask(MediaPlayerImpl player, int frame) {
		this.player = player;
		this.frame = frame;
	}

	public void run() {
		try {
			if (player.pearsonJNIPlayer != null) {
				player.getPearsonJNIPlayer().setStartFrame(frame);
			}
		} catch (Exception e) {
			player.LOG.error("Could not set the start frame for media \"" + player.mediaURI + "\"", e);
		}
	}

}
