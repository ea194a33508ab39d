/*
 * Stops the native player and, for video set to show the start frame at the end, also pauses it.
 * Any failure is logged with the media URI.
 */
package com.dorlera.mediaplayer;

class StopPlaybackTask implements Runnable {
	final MediaPlayerImpl player;

	StopPlaybackTask(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		try {
			player.getPearsonJNIPlayer().stop();

			if (player.isVideo) {
				if (player.showStartFrameAtEnd)
					player.getPearsonJNIPlayer().pause();
			}
		} catch (Exception e) {
			player.LOG.error("Could not stop playback of media \"" + player.mediaURI + "\"", e);
		}
	}

}
