/*
 * Marks the player as not started at once, then queues the GUI setup on the Swing event thread.
 * That setup creates the native player and progress timer, configures them, syncs the volume
 * slider, repaints the media panel and closes the media info, where a failure to close is only
 * logged as a warning.
 */
package com.dorlera.mediaplayer;

import javax.swing.SwingUtilities;

class InitializationTask implements Runnable {
	final MediaPlayerImpl player;

	InitializationTask(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		
		player.hasStarted = false;
		
		// put this inside the invoke later as it will be operating on the gui objects
		SwingUtilities.invokeLater(new Runnable() {
		
			public void run() {
				player.createJNIPlayer();
				player.createProgressTimer();
				player.configureJNIPlayer();
				player.configurePlaysRemaining();
				player.configureAutoPlay();
				
				player.controlPanel.setSliderVolume(player.playerVolume.intValue());
				
				player.mediaPanel.revalidate();
		        player.mediaPanel.repaint();
		        
		        try {
		            player.mediaInfo.close();
		        } catch (Exception ex) {
		        	player.LOG.warn("Unable to close mediaInfo.");
		        }
		        
		        // Set last, so this flag turns true only after every setup step above has run.
		        player.isInitialized.set(true);
			}
		});
	}

}
