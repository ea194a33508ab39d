/*
 * Shows or hides the mouse cursor through the native player, skipping the call if that player
 * field is null. An exception is logged with the media URI rather than thrown.
 */
package com.dorlera.mediaplayer;

/**
 * Sets if the mouse cursor is visible.
 */
class SetMouseCursorVisibleTask implements Runnable {
	
	final boolean visible;
	final MediaPlayerImpl player;

	SetMouseCursorVisibleTask(MediaPlayerImpl player, boolean visible) {
		this.player = player;
		this.visible = visible;
	}

	public void run() {
		try {
			if (player.pearsonJNIPlayer != null) {
				player.getPearsonJNIPlayer().setMouseCursorVisible(visible);
			}
		} catch (Exception e) {
			player.LOG.error("Could not set the mouse cursor visibility for media \"" + player.mediaURI + "\"", e);
		}
	}

}
