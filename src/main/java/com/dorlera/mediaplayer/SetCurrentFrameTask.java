/*
 * Moves the native player to the given frame. It does nothing when that player field is null and
 * logs any exception with the media URI.
 */
package com.dorlera.mediaplayer;

class SetCurrentFrameTask implements Runnable {

	final int frame;
	final MediaPlayerImpl player;

	SetCurrentFrameTask(MediaPlayerImpl player, int frame) {
		this.player = player;
		this.frame = frame;
	}

	public void run() {
		try {
			if (player.pearsonJNIPlayer != null) {
				player.getPearsonJNIPlayer().setCurrentFrame(frame);
			}
		} catch (Exception e) {
			player.LOG.error("Could not set the current frame for media " + player.mediaURI, e);
		}
	}

}
