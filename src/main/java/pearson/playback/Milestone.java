/*
 * Immutable frame span, inclusive at both ends, paired with an optional scoring range;
 * PlaybackModel passes a null range for its leading and trailing dead zones.
 */
package pearson.playback;

import pearson.response.FrameRange;

/**
 * 
 * Stores the start and end frame for scoring ranges and "dead zones" between scoring ranges.
 *
 */
@SuppressWarnings("javadoc")
public final class Milestone {

	private final int endFrame;
	private final FrameRange range;
	private final int startFrame;

	public Milestone(int startFrame, int endFrame, FrameRange range) {
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.range = range;
	}

	/**
	 * Both bounds count: a span from 10 to 20 contains 10 and 20 but not 21.
	 */
	public final boolean contains(int frame) {
		if (startFrame <= frame && endFrame >= frame)
			return true;
		else
			return false;
	}

	public final int getEndFrame() {
		return this.endFrame;
	}

	public final FrameRange getRange() {
		return range;
	}

	public final int getStartFrame() {
		return this.startFrame;
	}

	/**
	 * True only when the whole span starts after the frame: a start of 10 is greater than frame 9.
	 */
	public final boolean isGreaterThan(int frame) {
		if (startFrame > frame)
			return true;
		else
			return false;
	}

	public final boolean isLessThan(int frame) {
		if (endFrame < frame)
			return true;
		else
			return false;
	}
}
