package pearson.playback;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.util.DecimalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.response.FrameRange;
import pearson.response.ResponseWindow;

/**
 * Holds scoring windows, scores and milestones, and expands format strings through the registered
 * placeholder formatters.
 */
public class PlaybackModel {

	private final List<Milestone> milestones = new ArrayList<Milestone>();
	private final Map<String, FrameFormatter> formatters = new HashMap<String, FrameFormatter>();
	
	private final Map<String, String> scores;
	private final List<ResponseWindow> windows;
	
	private int endFrame;

	private String frameRate;

	private String itemName;

	private MediaPlayer mediaPlayer;

	private int startFrame;
	
	private int totalFrames;

	public PlaybackModel(List<ResponseWindow> scoringWindows, Map<String, String> scoresHashMap, String theItemName) {
		windows = scoringWindows;
		scores = scoresHashMap;
		itemName = theItemName;
		// Keys include the ${ and } delimiters because describe looks up the whole token.
		formatters.put("${window-ident}", new WindowIdFormatter(this));
		formatters.put("${range-ident}", new RangeIdentFormatter(this));
		formatters.put("${range-response-ident}", new RangeResponseFormatter(this));
		formatters.put("${start-frame}", new StartFrameFormatter(this));
		formatters.put("${end-frame}", new FrameEndFormatter(this));
		formatters.put("${score}", new ScoreFormatter(this));
	}

	/**
	 * Requires setMediaPlayer first. Adds a leading and trailing dead zone around the ranges;
	 * ranges are added in window order and calling twice duplicates them.
	 */
	public void buildMilestones() {
		milestones.add(new Milestone(0, mediaPlayer.getStartFrame(), null));
		for (ResponseWindow current : windows) {
			for (FrameRange range : current.getRanges()) {
				milestones.add(new Milestone(range.getStartFrame(), range.getEndFrame(), range));
			}
		}

		milestones.add(new Milestone(mediaPlayer.getEndFrame(), mediaPlayer.getTotalFrames() - 1, null));
	}

	public String describe(int frameNumber, String format) {
		// Frames outside every scoring range describe as empty text.
		if (getFrameRange(frameNumber) == null)	return "";
		
		// as long as we have a ${ and a }, continue, if not concat the remainder and finish
		
		int index = 0;
		final int length = format.length();

		StringBuilder builder = new StringBuilder();
		while (index < length) {
			int charsStartOfSymbol = format.indexOf("${", index);
			if (charsStartOfSymbol < 0) {
				builder.append(format.substring(index));
				index = length;
			} else {
				builder.append(format.substring(index, charsStartOfSymbol));
				// Searched from index, so a stray } before ${ gives a reversed substring and
				// throws.
				int charsEndOfSymbol = format.indexOf("}", index);
				if (charsEndOfSymbol >= 0) {
					String symbol = format.substring(charsStartOfSymbol, charsEndOfSymbol + 1);
					FrameFormatter formatter = formatters.get(symbol);
					if (formatter == null) {
						throw new RuntimeException("Invalid substitution symbol: \"" + symbol + "\" in format "
								+ format + "\"");
					}
					builder.append(formatter.format(frameNumber));
				} else {
					throw new RuntimeException("Invalid format string: \"" + format + "\"");
				}
				// Continues after the closing brace; text after the last token is appended by the
				// branch above.
				index = charsEndOfSymbol + 1;
			}
		}

		return builder.toString();
	}

	public int getEndFrame() {
		return endFrame;
	}

	public FrameRange getFrameRange(int frameNumber) {
		ResponseWindow responseWindow = getWindow(frameNumber);
		if (responseWindow == null)
			return null;
		// Looked up again in the found window, which already matched this frame.
		return responseWindow.getRange(frameNumber);
	}

	public String getFrameRate() {
		return frameRate;
	}

	public String getItemName() {
		return itemName; 
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public Milestone getMilestone(int frameNumber)
	{
		for (Milestone milestone : milestones)
		{
			// First match wins, so overlapping milestones resolve to the earliest added.
			if (milestone.contains(frameNumber))
				return milestone;
		}
		return null;
	}

	/**
	 * Getter Method
	 * @return An unmodifiable view of the milestones
	 */
	public List<Milestone> getMilestones() {
		return Collections.unmodifiableList(milestones);
	}

	/**
	 * Returns the frame to move to when stepping forward to the next milestone.
	 */
	public int getNextMilestoneFrameNumber() {
		// Relies on at least two milestones, as buildMilestones always adds.
		final int currentFrame = mediaPlayer.getCurrentFrame();
		int indexOfAdjacent = 0;
		int indexOfCurrent = 0;

		final int i = milestones.size() - 1;

		//if we are first milestone return the start position of the dummy milestone 
		if (milestones.get(indexOfAdjacent).contains(currentFrame) && currentFrame != startFrame) {
			return startFrame;
		}
		
		// if we have only two milestones and we are less than the start of the second milestone return start of the dummy milestone
		if (milestones.size() == 2 && currentFrame < milestones.get(indexOfAdjacent + 1).getStartFrame())
			return milestones.get(indexOfAdjacent + 1).getStartFrame();
		
		// Walks past milestones ending before the current frame to find the one holding it.
		while (milestones.get(indexOfAdjacent).isLessThan(currentFrame)) {
			indexOfAdjacent++;
			if (indexOfAdjacent >= i) {
				indexOfCurrent = i;
				break;
			} else if (milestones.get(indexOfAdjacent).contains(currentFrame)) {
				indexOfCurrent = indexOfAdjacent;
				break;
			}
			indexOfCurrent = indexOfAdjacent - 1;
		}

		//if current frame is in last milestone return last frame (this is the last dummy milestone)
		if (indexOfCurrent == i) 
			return mediaPlayer.getTotalFrames() - 1;

		Milestone milestone = milestones.get(indexOfCurrent + 1);
		
		return milestone.getStartFrame();
	}

	/**
	 * Returns the frame to move to when stepping back to the previous milestone.
	 */
	public int getPrevMilestoneFrameNumber() {

		final int currentFrame = mediaPlayer.getCurrentFrame();

		int indexOfAdjacent = 0;
		
		//if we are still in first milestone return 0 (this is the first dummy milestone)
		if(milestones.get(indexOfAdjacent).contains(currentFrame)){
			return 0;
		}
		
		// if we are after the first milestone and at or before the start of the second one return the start frame
		if (currentFrame > milestones.get(indexOfAdjacent).getEndFrame() && currentFrame <= 
				milestones.get(indexOfAdjacent + 1).getStartFrame()) {
			return startFrame;
		}
			
		
		
		while (indexOfAdjacent < milestones.size()) {
			indexOfAdjacent++;
			
			//we are at the start of next milestone return previous milestone
			if(milestones.get(indexOfAdjacent).getStartFrame() == currentFrame){
				indexOfAdjacent--;
				break;
			}
			
			else if (milestones.get(indexOfAdjacent).isGreaterThan(currentFrame)){
				indexOfAdjacent--;
				break;
			}
			
			else if (milestones.get(indexOfAdjacent).contains(currentFrame)) 
				break;
		}

		Milestone milestone = milestones.get(indexOfAdjacent);

		return milestone.getStartFrame();
	}

	public String getScoreForRange(FrameRange frameRange)
	{
		if (frameRange == null) return "-";
		// Null when the map has no score for this ident.
		return scores.get(frameRange.getIdent());
	}
	
	public int getStartFrame() {
		return startFrame;
	}

	public int getTotalFrames() {
		return totalFrames;
	}

	public ResponseWindow getWindow(int frameNumber) {
		for (ResponseWindow w : windows) {
			if (w.getRange(frameNumber) != null) {
				return w;
			}
		}
		return null;
	}
	
	public void setItemName(String anItemName)
	{
		itemName = anItemName;
	}

	public void setMediaPlayer(MediaPlayer aMediaPlayer)
	{
		mediaPlayer = aMediaPlayer;
	}
	
	/**
	 * Must run after setMediaPlayer; caches values read later by the getters.
	 */
	public void updateVideoDetails()
	{
		totalFrames = mediaPlayer.getTotalFrames();
		// Rate is kept as text with two decimals.
		frameRate = DecimalUtils.formatDecimal(mediaPlayer.getVideoFrameRate(), 2);
		startFrame = mediaPlayer.getStartFrame();
		endFrame = mediaPlayer.getEndFrame();
	}
	
}
