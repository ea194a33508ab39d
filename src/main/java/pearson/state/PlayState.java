/*
 * ComponentState holding one PlayRecord, which starts at zero plays and not completed. setState
 * replaces the record and returns this so calls can chain.
 */
package pearson.state;

import com.dorlera.exam.module.ComponentState;

import java.util.Objects;

public class PlayState extends ComponentState<PlayRecord> {

	private PlayRecord state;
	private static final long serialVersionUID = 2831241453710405944L;

	public PlayState() {
		super();
		state = new PlayRecord(this, 0, false);
	}

	@Override
	public ComponentState<PlayRecord> setState(final PlayRecord state) {
		this.state = state;
		return this;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PlayState)) {
			return false;
		}
		final PlayState other = (PlayState) obj;
		// The owner reference is ignored. Two states with 3 plays and completion true are equal
		// even when their records differ as objects.
		return state.getNumPlays() == other.state.getNumPlays()
				&& (state.hasCompletelyPlayed == other.state.getHasCompletelyPlayed());
	}

	@Override
	public int hashCode() {
		// Hashes the play count and completion flag, the fields that equals compares.
		return state != null ? Objects.hash(state.getNumPlays(), state.getHasCompletelyPlayed()) : 0;
	}

	@Override
	public PlayRecord getState() {
		return state;
	}
}
