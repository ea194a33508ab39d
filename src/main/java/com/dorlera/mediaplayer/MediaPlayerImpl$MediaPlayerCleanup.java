package com.dorlera.mediaplayer;

import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

/**
 * Destroys the native player and shuts down the executor service on the EDT.
 */
final class MediaPlayerImpl$MediaPlayerCleanup {

    PearsonJNIPlayer pearsonJNIPlayer;
    ExecutorService executorService;

    public final void cleanUp() {
    	
    	// runs on the edt
    	SwingUtilities.invokeLater(new Runnable() {
    	
    		public void run() {
    	    	// The native player is destroyed on the EDT, matching where it was created.
    	    	MediaPlayerImpl.assertIsOnEDT(true);
    	    	
    	        if (pearsonJNIPlayer != null) {
    	            MediaPlayerImpl.LOG.debug("PearsonJNIPlayer calling destroy.");
    	            pearsonJNIPlayer.destroy();
    	            MediaPlayerImpl.LOG.debug("PearsonJNIPlayer destroyed.");
    	            // Nulled after destroy so a second cleanUp does not destroy it twice.
    	            pearsonJNIPlayer = null;
    	        }
    	        if (executorService != null) {
    	            // shutdown lets queued tasks finish but accepts no new ones.
    	            executorService.shutdown();
    	            MediaPlayerImpl.LOG.debug("Media player executorService shutdown.");
    	        }
    		}
    	});
        
    }

    final void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    final void setPearsonJNIPlayer(PearsonJNIPlayer pearsonJNIPlayer) {
        this.pearsonJNIPlayer = pearsonJNIPlayer;
    }
}
