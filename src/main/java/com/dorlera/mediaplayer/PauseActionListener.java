/*
 * Handles the Pause button: it turns progress capture off if media is playing, pauses the player,
 * then repaints the progress indicator.
 */
package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PauseActionListener implements ActionListener {
    final MediaPlayerControlPanel controlPanel;

	PauseActionListener(MediaPlayerControlPanel controlPanel) {
		this.controlPanel = controlPanel;
	}

	public void actionPerformed(ActionEvent ae) {
		if (this.controlPanel.mediaPlayer.isPlaying()) {
			this.controlPanel.progressIndicator.setCaptureProgress(false);
		}
		this.controlPanel.mediaPlayer.pauseMedia();
		// Repaints so the indicator shows the changed capture state.
		this.controlPanel.progressIndicator.getComponent().repaint();
	}
}
