package pearson.response;

/**
 * One response given during a video: the frame and time at which it was given, and the response
 * window and frame range it fell in.
 */
public final class FrameEvent
{
	/**
	 * This is an immutable value, and nothing is validated. A null responseIdent and the "0"
	 * convention for windowID and ident are up to the caller.
	 */
	private final int frameNumber;
	private final long timeInMs;
	private final String responseIdent;
	private final String windowID;
	private final String ident;

	/**
	 * @param frameNumber the frame shown when the response was given
	 * @param timeInMs the time of the response, in milliseconds
	 * @param responseIdent the expected response of the frame range, or null if none
	 * @param windowID the identifier of the response window, "0" when the frame lies in none
	 * @param ident the identifier of the frame range, "0" when the frame lies in none
	 */
	public FrameEvent(final int frameNumber, final long timeInMs, final String responseIdent, final String windowID, final String ident)
	{
		this.frameNumber = frameNumber;
		this.timeInMs = timeInMs;
		this.responseIdent = responseIdent;
		this.windowID = windowID;
		this.ident = ident;
	}

	public int getFrameNumber()
	{
		return this.frameNumber;
	}

	public long getTimeInMs()
	{
		return this.timeInMs;
	}

	public String getResponseIdent()
	{
		return this.responseIdent;
	}

	public String getWindowID()
	{
		return this.windowID;
	}

	public String getIdent()
	{
		return this.ident;
	}
}
