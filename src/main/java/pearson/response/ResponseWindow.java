package pearson.response;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that has a collection of FrameRanges.
 */
public final class ResponseWindow
{
	private final List<FrameRange> ranges;
	private final String windowID;
	
	public ResponseWindow(final String windowID)
	{
		super();

		this.ranges = new ArrayList<>();

		Validator.requireNonNull("windowID", windowID);

		this.windowID = windowID;
	}
	
	public final void addRange(final int startFrame, final int endFrame, final String itemID, final String resourceID)
	{
		// Equal start and end frames are allowed and give a single-frame range.
		if(startFrame > endFrame)
		{
			throw new IllegalArgumentException("The start frame of a response window cannot be greater than the end frame.");
		}

		// Ranges keep insertion order, which decides which range the lookups return first.
		ranges.add(new FrameRange(this, startFrame, endFrame, itemID, resourceID));
	}
	
	public final String getKey()
	{
		final StringBuilder sb = new StringBuilder();

		// Ranges 1-5 and 8-9 in window "w" give the key "1-5*w8-9*w".
		for(final FrameRange r: ranges)
		{
			sb.append(r.getStartFrame());
			sb.append("-");
			sb.append(r.getEndFrame());
			sb.append("*");
			sb.append(windowID);
		}

		return sb.toString();
	}
	
	/**
	 * Finds the first FrameRange inside the current ResponseWindow that contains the given frame.
	 * If no FrameRange contains the frame, null is returned.
	 * 
	 * @param frame the frame to test.
	 * @return the FrameRange which contains <b>frame</b>, or null.
	 */
	public final FrameRange getRange(final int frame)
	{
		FrameRange r = null;

		for(final FrameRange f: ranges)
		{
			// If ranges overlap, the one added earliest wins.
			if(f.contains(frame))
			{
				r = f;
				break;
			}
		}

		return r;
	}
	
	/**
	 * Finds the first FrameRange inside the current ResponseWindow that has the given
	 * ident.  If no FrameRange contains the ident, null is returned.
	 * 
	 * @param ident the ident to test.
	 * @return the FrameRange with the given ident, or null.
	 */
	public final FrameRange getRange(final String ident)
	{
		FrameRange r = null;

		for(final FrameRange f: ranges)
		{
			// A null ident throws NullPointerException.
			if(ident.equals(f.getIdent()))
			{
				r = f;
				break;
			}
		}

		return r;
	}
	
	public final List<FrameRange> getRanges()
	{
		// Returns the live list, so changes to it alter this window.
		return ranges;
	}
	
	public final String getWindowID()
	{
		return windowID;
	}
}
