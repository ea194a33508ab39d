package com.dorlera.mediaplayer;

/**
 * Sets the player to either be muted or unmuted.
 */
class MediaPlayerImplClosure24 implements Runnable {

	final boolean mute;
	final MediaPlayerImpl player;

	MediaPlayerImplClosure24(MediaPlayerImpl player, boolean mute) {
		this.player = player;
		this.mute = mute;
	}

	public void run() {
		try {
			// Failures are logged with the requested mute flag and not rethrown.
			player.getPearsonJNIPlayer().setVolumeMuted(mute);
		} catch (Exception e) {
			player.LOG.error("Failure setting the volume muted [" + mute + "] for media \"" + player.mediaURI + "\"", e);
		}
	}

}
