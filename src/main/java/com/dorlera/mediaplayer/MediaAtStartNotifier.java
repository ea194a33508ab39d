package com.dorlera.mediaplayer;

import java.util.Iterator;

/**
 * Notifies the position listeners that the media is at its start.
 */
class MediaAtStartNotifier implements Runnable {
	final MediaPlayerImpl player;

	MediaAtStartNotifier(MediaPlayerImpl player) {
		this.player = player;
	}

	public void run() {
		
		// Listeners are notified while holding the list's monitor to avoid concurrent
		// modification.
		synchronized (player.mediaPositionListeners) {
			Iterator<MediaPositionListener> it = player.mediaPositionListeners.iterator();
			while (it.hasNext()) {
				MediaPositionListener m = it.next();
				// An exception from one listener leaves the loop, and the listeners after it are
				// not told of the start.
				m.mediaAtStart();
			}
		}
	}

}
