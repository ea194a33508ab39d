package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * For the auto play countdown.
 */
class AutoPlayCountdownListener implements ActionListener {
	/**
	 * Counts down when media player is performing a count-down to auto play
	 */
	private int numTicksUntilTimeout;
	final MediaPlayerImpl player;

	/**
	 * Reads the countdown once, so changing it after the listener is built does not affect this
	 * countdown.
	 */
	AutoPlayCountdownListener(MediaPlayerImpl player) {
		this.player = player;
		// One tick per timer event, so a countdown of 5 plays on the fifth tick.
		numTicksUntilTimeout = player.countdown;
	}

	/**
	 * Stops the timer before starting playback, so beginAutoPlay runs at most once per countdown.
	 */
	public void actionPerformed(ActionEvent ae) {
		// A released player stops its own countdown timer without playing.
		if (player.isReleaseCalled.get()) {
			((Timer) ae.getSource()).stop();
			return;
		}

		numTicksUntilTimeout--;
		
		// Uses <= so a countdown of 0 or less plays on the first tick.
		if (numTicksUntilTimeout <= 0) {
			// time to automatically play media
			((Timer) ae.getSource()).stop(); // stop currently running autoPlayTimeout.
			
			// These two lines only log; playback starts in beginAutoPlay.
			player.LOG.info("Multimedia \"" + player.mediaFile.getPath() + "\" Auto playback started after " + player.countdown + " second countdown");
			player.LOG.info("Multimedia \"" + player.mediaFile + "\") Auto Loop [" + (player.autoLoop ? "enabled" : "disabled") + "]");
			
			player.beginAutoPlay();

		}
	}
}
