/*
 * Passes the given frame to the native player's setEndFrame. A null player field makes this a
 * no-op, and failures are only logged.
 */
package com.dorlera.mediaplayer;

class SetEndFrameTask implements Runnable {

	final int frame;
	final MediaPlayerImpl player;

	SetEndFrameTask(MediaPlayerImpl player, int frame) {
		this.player = player;
		this.frame = frame;
	}

	public void run() {
		try {
			if (player.pearsonJNIPlayer != null) {
				player.getPearsonJNIPlayer().setEndFrame(frame);
			}
		} catch (Exception e) {
			player.LOG.error("Could not set the end frame on media " + player.mediaURI, e);
		}
	}

}
