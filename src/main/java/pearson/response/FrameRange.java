package pearson.response;

/**
 * A range of frames with its identifiers.
 */
public final class FrameRange
{

	/**
	 * The owner of this range.
	 */
	final ResponseWindow owner;

	private final int startFrame;
	private final int endFrame;
	private final String ident;
	private final String responseIdent;



	FrameRange(ResponseWindow owner, int start, int end, String responseIdent, String identifier) {
		this.owner = owner;
		// Both bounds are inclusive, so start equal to end is a valid one-frame range; only a
		// reversed range is rejected.
		if (end < start) {
			throw new IllegalArgumentException("startFrame cannot start after endFrame.");
		}

		this.startFrame = start;
		this.endFrame = end;
		this.responseIdent = responseIdent;
		this.ident = identifier;
	}



	/**
	 * tests if a given frame is inside this range.
	 * 
	 * @param frame
	 *            the frame to test.
	 * @return true if we are within start and end.
	 */
	public final boolean contains(int frame) {
		// Both ends count, e.g. a range of 10 to 12 contains 10, 11 and 12.
		return frame >= this.startFrame && frame <= this.endFrame;
	}



	public final int getEndFrame() {

		return this.endFrame;
	}



	public final int getStartFrame() {

		return this.startFrame;
	}



	/**
	 * Gets the linked response identifier
	 * 
	 * @return the linked response identifier
	 */
	public final String getResponseIdent() {

		return this.responseIdent;
	}



	/**
	 * Gets the identifier of this range.
	 * 
	 * @return the identifier
	 */
	public final String getIdent() {

		return this.ident;
	}
}
