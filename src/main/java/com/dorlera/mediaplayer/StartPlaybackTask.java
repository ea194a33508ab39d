package com.dorlera.mediaplayer;

/**
 * Starts playback and counts a play unless it resumes a paused playback.
 */
class StartPlaybackTask implements Runnable {
    final MediaPlayerImpl player;

    StartPlaybackTask(MediaPlayerImpl player) {
        this.player = player;
    }

    public void run() {
    	try {
    		player.getPearsonJNIPlayer().play();
    		// Resuming from a pause does not count as a new play; only a fresh start increments
    		// the count.
    		if (!player.wasPlaying) {
    			player.incrementPlays();
    		}

    		// These flags are set only after play succeeds; if play throws, isPlaying and the play
    		// count stay unchanged.
    		player.isPlaying = true;
    		player.hasStarted = true;
    		// Cleared after the play so the next start counts unless a pause sets it again.
    		player.wasPlaying = false;
    	} catch (Exception e) {
    		player.LOG.error("Could not play media \"" + player.mediaURI + "\"", e);
    	}
    }

}
