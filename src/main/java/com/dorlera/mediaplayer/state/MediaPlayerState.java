/*
 * Holds a play count and a completed-playback flag behind synchronized accessors. It pushes both
 * values to registered listeners only when update() is called. The setters and incrementPlays
 * never notify, so callers change state first and then call update() to publish it.
 */
package com.dorlera.mediaplayer.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class MediaPlayerState {
    // List of components listening for update messages from the MediaPlayerState
    // object
    private List listeners = new ArrayList();

    public void addStateListener(MediaPlayerStateListener listener) {
        listeners.add(listener);
    }

    private int numPlays = 0;
    private boolean hasCompletelyPlayed = false;
    private static final Category LOG = Logger.getLogger(MediaPlayerState.class);

    public MediaPlayerState() {
        LOG.info("Creating new MediaPlayerState.");
    }

    public synchronized void setPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    public synchronized void setHasCompletelyPlayed(boolean hasCompletelyPlayed) {
        this.hasCompletelyPlayed = hasCompletelyPlayed;
    }

    /**
     * Changes only the count; listeners see the new value on the next update() call.
     */
    public synchronized void incrementPlays() {
        ++this.numPlays;
    }

    /**
     * Each listener gets the current values in registration order while this object's lock is
     * held. A listener that calls back into these synchronized methods on the same thread
     * re-enters the lock. A listener that throws ends the loop for those after it.
     */
    public synchronized void update() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            MediaPlayerStateListener listener = (MediaPlayerStateListener) it.next();
            listener.mediaPlayerStateUpdated(numPlays, hasCompletelyPlayed);
        }
    }

    public synchronized int getPlays() {
        return this.numPlays;
    }

    public synchronized boolean getHasCompletelyPlayed() {
        return this.hasCompletelyPlayed;
    }
}
