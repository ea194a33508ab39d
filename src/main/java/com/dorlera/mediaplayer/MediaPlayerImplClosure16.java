package com.dorlera.mediaplayer;

class MediaPlayerImplClosure16 implements Runnable {
	final MediaPlayerImpl player;

	MediaPlayerImplClosure16(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		// The state is applied once and then cleared, so running this twice would fail on null.
		player.state.update();
		player.state = null;
	}

}
