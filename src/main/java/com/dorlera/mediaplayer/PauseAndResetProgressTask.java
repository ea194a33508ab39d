/*
 * Pauses the media first, then puts the progress control back to zero.
 */
package com.dorlera.mediaplayer;

class PauseAndResetProgressTask implements Runnable {
	final MediaPlayerImpl player;

	PauseAndResetProgressTask(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		player.pauseMedia();
		player.controlPanel.setProgress(0);
	}

}
