package com.dorlera.mediaplayer;

import java.util.Iterator;

/**
 * Notifies the position listeners that the media has reached its end.
 */
class MediaAtEndNotifier implements Runnable {
	final MediaPlayerImpl player;

	MediaAtEndNotifier(MediaPlayerImpl player) {
		this.player = player;
	}

	/**
	 * A listener that throws ends the loop, so the listeners after it are not told of the end.
	 */
	public void run() {
		// Iteration holds the list's monitor so listeners cannot be added or removed mid-loop.
		synchronized (player.mediaPositionListeners) {
			Iterator<MediaPositionListener> it = player.mediaPositionListeners.iterator();
			while (it.hasNext()) {
				MediaPositionListener m = it.next();
				m.mediaAtEnd();
			}
		}
	}

}
