package com.dorlera.mediaplayer.state;

/**
 *
 * Interface for a media state listener
 *
 *
 */
public interface MediaPlayerStateListener {
    /**
     * Called when the associated MediaPlayerState object is updated
     *
     * @param numPlays            The current number of plays for the associated player
     * @param hasCompletelyPlayed Indicates whether the player has completely played
     */
    public void mediaPlayerStateUpdated(int numPlays, boolean hasCompletelyPlayed);
}
