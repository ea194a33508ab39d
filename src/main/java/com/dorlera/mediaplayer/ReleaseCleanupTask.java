/*
 * Tears down a released player. It stops and drops the progress timer, logs whether the content
 * was fully, partially or not viewed, removes the media canvas from its panel, and then hands off
 * to the cleanup object.
 */
package com.dorlera.mediaplayer;

class ReleaseCleanupTask implements Runnable {

	final boolean hasCompletelyPlayed;
	final MediaPlayerImpl player;

	ReleaseCleanupTask(MediaPlayerImpl player, boolean hasCompletelyPlayed) {
		this.player = player;
		this.hasCompletelyPlayed = hasCompletelyPlayed;
	}

	public void run() {
		
		if (player.progressTimer != null) {
			player.progressTimer.stop();
			player.progressTimer = null;
		}

		// "Not Viewed" is logged whenever playback never started, whatever hasCompletelyPlayed
		// says.
		if (player.hasStarted) {
			if (hasCompletelyPlayed) {
				player.LOG.info("Multimedia \"" + player.mediaFile + "\" Content Fully Viewed");
			} else {
				player.LOG.info("Multimedia \"" + player.mediaFile + "\" Content Partially Viewed");
			}
		} else {
			player.LOG.info("Multimedia \"" + player.mediaFile + "\" Content Not Viewed");
		}

		if (player.mediaCanvas != null) {
			player.mediaPanel.remove(player.mediaCanvas);
			player.mediaCanvas = null;
		}
		
		player.mediaPlayerCleanup.cleanUp();
	}

}
