/*
 * Performs a final update of the player's state, then sets that state field to null.
 */
package com.dorlera.mediaplayer;

class FinalStateUpdateTask implements Runnable {
	final MediaPlayerImpl player;

	FinalStateUpdateTask(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		player.state.update();
		player.state = null;
	}

}
