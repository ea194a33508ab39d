/*
 * Records responses to a video item as frame events and maps each frame onto the labelled frame
 * ranges of the item's response windows. The windows are read once, in the constructor. Responses
 * are then replaced either from timed frame input through setResponseValue or from the serialized
 * string through setValueAsString. Each serialized entry ends with "*" and has four ";"-separated
 * fields, the last being a time in seconds, while events store milliseconds. Frame lookups scan
 * the windows in order and take the first whose ranges contain the frame. isResponseValid parses a
 * string the same way and checks each event against those ranges.
 */
package pearson.response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.input.ResponseTimesInput;
import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import com.dorlera.util.StringUtils2;

@SuppressWarnings("serial")
public class VideoResponse extends AbstractResponseModel {
	
    private static final Category log = Logger.getLogger(VideoResponse.class);
	private final int maxResponses;
	private final int minResponses;
    private final boolean maxResponsesSpecified;
	private final SequencedResponseModelFactory responseControllerFactory;
    /**
     * The scale between seconds in the string form and milliseconds in each FrameEvent.
     */
    private static final BigDecimal MILLIS_PER_UNIT = new BigDecimal(1000);
	/**
	 * Filled once by the constructor in node order; that order decides which window wins when
	 * ranges overlap.
	 */
	private final List<ResponseWindow> responseWindows = new ArrayList<ResponseWindow>();
    /**
     * Current responses in input order; each setter clears the list before refilling it.
     */
    private final List<FrameEvent> responses = new ArrayList<FrameEvent>();

    private String lastResponseValue;
    
	public VideoResponse(ContentNode node, SequencedResponseModelFactory responseControllerFactory) {
		super(node, DataType.LOGICAL_IDENTIFIER);
		if(!node.getType().equals(NodeType.VIDEO_RESPONSE_ITEM)) {
			throw new IllegalArgumentException("Invalid node type: " +node.getType());
		}
		this.responseControllerFactory = responseControllerFactory;
		// The value is unboxed directly, so the node must carry a minimum; a missing attribute
		// fails with a NullPointerException.
		this.minResponses = (Integer)node.getAttribute(AttributeKey.MIN_RESPONSES);
		Integer maxResponses = ((Integer)node.getAttribute(AttributeKey.MAX_RESPONSES));
		this.maxResponsesSpecified = (maxResponses != null);
		// An absent maximum is treated as unbounded, and isMaxResponsesSpecified then reports
		// false.
		this.maxResponses = maxResponsesSpecified ? maxResponses : Integer.MAX_VALUE;
		loadResponseWindows(((ContentNode[])node.getAttribute(AttributeKey.RESPONSE_WINDOWS)));
	}

	
	private void loadResponseWindows(ContentNode[] responseWindowContentNodes) {
		// A null array gives no windows; each window present must list frame ranges, because they
		// are iterated without a null check.
		if(responseWindowContentNodes!=null) {
			for(ContentNode windowContentNode : responseWindowContentNodes) {
				ResponseWindow window = new ResponseWindow((String)windowContentNode.getAttribute(AttributeKey.LABEL));
				for(ContentNode frame : (ContentNode[])windowContentNode.getAttribute(AttributeKey.FRAME_RANGES)) {
					String ident = (String)frame.getAttribute(AttributeKey.RESULT_IDENT);
					String label = (String)frame.getAttribute(AttributeKey.LABEL);
					window.addRange((Integer)frame.getAttribute(AttributeKey.START_FRAME),
					                (Integer)frame.getAttribute(AttributeKey.END_FRAME),
					                ident,
					                label);
				}
				responseWindows.add(window);
			}
		}
	}

	public int getInputCount() {
		return 1;
	}

	public String getKey() {
		StringBuilder sb = new StringBuilder();
		for (ResponseWindow responseWindow: responseWindows) {
			// Window keys are joined with no separator.
			sb.append(responseWindow.getKey());
		}
		return sb.toString();
	}

	public int getMaxResponses() {
		return maxResponses;
	}

	public int getMinResponses() {
		return minResponses;
	}

	/**
	 * One ident per event, in response order; with no responses the list is empty.
	 */
	List<String> getModelValues() {
		List<String> values = new ArrayList<String>(responses.size());
		for(FrameEvent event : responses) {
			values.add(event.getIdent());
		}
		return values;
	}

	public String getReportedType(Boolean newResultFormat) {
        return newResultFormat ? ResponseType2.VIDEO_RESPONSE.getNewID() : ResponseType2.VIDEO_RESPONSE.getID();
	}

    public List<FrameEvent> getResponses() {
		// Returns the list field itself, so callers see later updates.
		return responses;
	}

	private static List<FrameEvent> parseResponses(List<ResponseWindow> responseWindows, String response) {
		List<FrameEvent> responses = new ArrayList<FrameEvent>();
		// "120;r1;a;1.5*" gives one event for frame 120 with response ident "r1", ident "a" and
		// 1500 ms. An entry without exactly four fields throws IllegalStateException; a bad frame
		// number or time throws NumberFormatException.
		for (String entry: StringUtils2.tokenize(response, "*")) {
			List<String> fields = StringUtils2.tokenize(entry, ";");
			if (fields.size() != 4 ) {
				throw new IllegalStateException("Invalid video response model value. Must have 4 tokens but instead has "+fields.size()+".");
			}
			int frameNumber = Integer.parseInt(fields.get(0));
			ResponseWindow window = null;
			for (ResponseWindow w : responseWindows) {
				if (w.getRange(frameNumber) != null) {
					window = w;
					break;
				}
			}
			// The window ID recorded is the ident of the matching range, or "0" when no window
			// contains the frame.
			String windowID = window != null ? window.getRange(frameNumber).getIdent() : "0";
			String responseIdent = fields.get(1);
			String ident = fields.get(2); 
			// longValue drops the fraction, so "1.2345" seconds becomes 1234 ms.
			long time = new BigDecimal(fields.get(3)).multiply(MILLIS_PER_UNIT).longValue();
			FrameEvent responseWrapper = new FrameEvent(frameNumber, time/*ms*/, responseIdent, ident, windowID);
			responses.add(responseWrapper);
		}
		return responses;
	}


    public List<ResponseWindow> getResponseWindows() {
		return Collections.unmodifiableList(responseWindows);
	}

    public CompletionStatus2 getState() {
        // Any recorded response counts as complete; this model never reports INCOMPLETE.
        return !this.responses.isEmpty() ? CompletionStatus2.COMPLETE : CompletionStatus2.SKIPPED;
	}

	public String getValueAsString() {
		StringBuilder sb = new StringBuilder();
		for(FrameEvent response : responses) {
			// Writes the response ident when one is set and the ident otherwise, followed by the
			// window ID.
			sb.append(response.getFrameNumber()).append(";").append(response.getResponseIdent() != null ? response.getResponseIdent() : response.getIdent()).append(";").append(response.getWindowID()).append(";")
            .append(new BigDecimal(response.getTimeInMs()).divide(MILLIS_PER_UNIT, 2, BigDecimal.ROUND_HALF_UP).toPlainString() /*units*/).append("*");
		}
		return sb.toString();
	}


	public List<Integer> getRandomResponse() {
		int windowCount = responseWindows.size();
		if (windowCount > 0 ) {
			// Picks a random window, then a random range within it; a window with no ranges makes
			// nextInt throw IllegalArgumentException.
			ResponseWindow w = responseWindows.get(new Random().nextInt(windowCount));
			List<FrameRange> responseRanges = w.getRanges();
			FrameRange responseRangesEntry = responseRanges.get(new Random().nextInt(responseRanges.size()));
			List<Integer> r =  new ArrayList<Integer>();
			int unit = 0;
			// Returns minResponses consecutive frames from the start of the range: a start of 40
			// and a minimum of 3 give [40, 41, 42], and a minimum of 0 gives an empty list.
			while (r.size() < minResponses) {
				r.add(responseRangesEntry.getStartFrame() + unit);
				unit++;
			}
			return r;
		} else {
			// With no windows, returns a fixed-size list holding only frame 1.
			return Arrays.asList(1) ;
		}
	}


    public int getFrameFromWindowsRange(String key) {
        for (ResponseWindow rw : getResponseWindows()) {
            if (rw.getRange(key) != null) {
                FrameRange range = rw.getRange(key);
                // The midpoint uses integer division, so a range from 10 to 15 gives 12.
                return (range.getEndFrame() + range.getStartFrame()) / 2;
            }
        }
        // When no range has the key, the available idents are logged and frame 0 is returned.
        log.warn("Not able to find frame range with id " + key + " for " + getName());
        if (getResponseWindows().isEmpty()) {
            log.warn("No response windows are defined ");
        } else {
            List<String> availableKeys = new ArrayList<String>();
            for (ResponseWindow rw : getResponseWindows()) {
                for (FrameRange fr : rw.getRanges()) {
                    availableKeys.add(fr.getIdent());
                }
            }
            log.warn("Available frames are " + availableKeys);
        }
        log.warn("Using default frame number 0");
        return 0;
    }

    public ResponseWindow getWindowForID(String windowID){
        for(ResponseWindow window : responseWindows){
           // A linear search by window ID; returns null when no window matches.
           if(window.getWindowID().equals(windowID)){
               return window;
           }
        }
        return null;
    }

    public boolean isMaxResponsesSpecified() {
        return maxResponsesSpecified;
    }


    public boolean isMultipleResponse() {
        return false;
    }


    public boolean isResponseValid(String v) {
    	this.lastResponseValue = v;
        // A null value counts as valid.
        if (v == null) {
            return true;
        }
        List<FrameEvent> responses;
        try {
            responses = parseResponses(responseWindows, v);
        } catch (NumberFormatException nfe) {
            return false;
        }
        for(FrameEvent response : responses) {
            String windowId = response.getWindowID();
            // Events outside every window are valid only when their ident is also "0".
            if (windowId.equals("0")) {
            	if ("0".equals(response.getIdent())) {
            		continue;
            	} else {
            		return false;
            	}
            }
            // Otherwise the window must exist and hold a range at the frame with the same ident,
            // and must also match the response ident when the range defines one. Any mismatch
            // rejects the whole value.
            ResponseWindow rw = getWindowForID(windowId);
            if(rw != null) {
                FrameRange range = rw.getRange(response.getFrameNumber());
                if (range == null) return false;
                String expectedId = range.getIdent();
                String actualId = response.getIdent();
                if (!expectedId.equals(actualId)) {
                    return false;
                }
                if (range.getResponseIdent() != null) {
                    if (!range.getResponseIdent().equals(response.getResponseIdent())) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
	}
	
	
	@Override
	public ResponseComponent2 makeResponseController(int indexWithinParent, ContentNode containingNode) {
		return responseControllerFactory.makeResponseController(indexWithinParent, containingNode, this);
	}
	public void setResponseValue(ResponseTimesInput responsetimes) {
		// The list is cleared first, so a null input leaves no responses.
		responses.clear();
		if(responsetimes!=null) {
    		// Frame numbers and times are read at the same index, so both lists need at least
    		// getResponseCount entries.
    		for (int loop = 0; loop < responsetimes.getResponseCount(); loop ++) {
    			int currentFrame = responsetimes.getFrameNumbers().get(loop);
    			long responseTime = responsetimes.getResponseTimesInMs().get(loop);

    			ResponseWindow foundw = null;
    			for (ResponseWindow w : responseWindows) {
    				if (w.getRange(currentFrame) != null) {
    					foundw = w;
    					break;
    				}
    			}
    			String windowID;
    			String ident;
    			String responseIdent=null;
    			// A frame outside all windows gets "0" for both window and ident, and no response
    			// ident.
    			if (foundw == null) {
    				windowID = "0";
    				ident = "0"; 
    			} else {
    				windowID = foundw.getWindowID();
    				ident = foundw.getRange(currentFrame).getIdent();
    				responseIdent = foundw.getRange(currentFrame).getResponseIdent();
    			}
				responses.add(new FrameEvent(currentFrame, responseTime, responseIdent, windowID, ident));
    		}
		}
	}
	@Override
	public void setValueAsString(String valueAsString) {
        // Like setResponseValue, this replaces all earlier responses.
        responses.clear();
        // The list is cleared before parsing, so a value that fails to parse throws and leaves the
        // list empty.
        responses.addAll(parseResponses(responseWindows, valueAsString));
	}
}
