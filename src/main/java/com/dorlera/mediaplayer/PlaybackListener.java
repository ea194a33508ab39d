/*
 * Resets the progress indicator when the media reaches its end, unless the player is set to loop.
 */
package com.dorlera.mediaplayer;

/**
 * Provides a playback listener for the progress slider.
 */
final class PlaybackListener implements MediaPositionListener {

	private final MediaPlayerControlPanel controlPanel;

	PlaybackListener(MediaPlayerControlPanel controlPanel) {
		this.controlPanel = controlPanel;
	}

    public final void mediaAtEnd() {
    	if (!this.controlPanel.mediaPlayer.isAutoLoop()) {
    		this.controlPanel.progressIndicator.reset();
    	}
    }

    /**
     * Nothing is needed when the media is at its start.
     */
    public final void mediaAtStart() {}

}
