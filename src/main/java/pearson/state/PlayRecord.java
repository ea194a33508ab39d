/*
 * Serializable record of a play count and a completion flag, with a reference back to the owning
 * PlayState.
 */
package pearson.state;

import java.io.Serializable;

public class PlayRecord implements Serializable {

	/**
	 * Boxed, but the constructor and setters take only primitives, so getNumPlays always unboxes a
	 * set value.
	 */
	private Integer numPlays;
	Boolean hasCompletelyPlayed;
	private static final long serialVersionUID = -7135104710122029967L;
	/**
	 * Package-visible and assigned only in the constructor.
	 */
	final PlayState owner;

	public PlayRecord(final PlayState owner, final int numPlays,
			final boolean hasCompletelyPlayed) {
		this.owner = owner;
		this.numPlays = numPlays;
		this.hasCompletelyPlayed = hasCompletelyPlayed;
	}

	public void setNumPlays(final int numPlays) {
		this.numPlays = numPlays;
	}

	public void setHasCompletelyPlayed(final boolean hasCompletelyPlayed) {
		this.hasCompletelyPlayed = hasCompletelyPlayed;
	}

	public int getNumPlays() {
		return numPlays;
	}

	public boolean getHasCompletelyPlayed() {
		return hasCompletelyPlayed;
	}
}
