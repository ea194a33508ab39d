/*
 * Mutes or unmutes through the native player. Any exception is caught and logged together with the
 * requested mute flag and the media URI.
 */
package com.dorlera.mediaplayer;

/**
 * Sets the player to either be muted or unmuted.
 */
class SetVolumeMutedTask implements Runnable {

	final boolean mute;
	final MediaPlayerImpl player;

	SetVolumeMutedTask(MediaPlayerImpl player, boolean mute) {
		this.player = player;
		this.mute = mute;
	}

	public void run() {
		try {
			player.getPearsonJNIPlayer().setVolumeMuted(mute);
		} catch (Exception e) {
			player.LOG.error("Failure setting the volume muted [" + mute + "] for media \"" + player.mediaURI + "\"", e);
		}
	}

}
