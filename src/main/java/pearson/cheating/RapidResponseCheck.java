/*
 * Detects bursts of responses in a video response. configure reads the burst size (NUMBER) and the
 * gap limit in milliseconds (DELAY). The detection takes the gaps between consecutive frame event
 * times and counts how many gaps in an unbroken run fall below the limit. It reports cheating as
 * soon as that run reaches number-1 gaps. Both isCheatingDetected overloads run the same logic,
 * and the compile-time argument type decides which one is called.
 */
package pearson.cheating;

import java.util.ArrayList;
import java.util.List;

import pearson.response.FrameEvent;
import pearson.response.ResponseModel;
import pearson.response.VideoResponse;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Checks response times to determine if the response time for x number of
 * responses is < x ms.
 * <p>
 * 
 * For instance, number = 3, delay = 100 means 3 or more responses occuring < 100ms
 */
public class RapidResponseCheck implements CheatingCheck {

    Integer number;
    Integer delay;
    private String name = "RapidResponse";

    @Override
    public void configure(ContentNode config) {
        number = (Integer) config.getAttribute(AttributeKey.NUMBER);
        delay = (Integer) config.getAttribute(AttributeKey.DELAY);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCheatingDetected(ResponseModel response) {
        // Any ResponseModel that is not a VideoResponse throws a ClassCastException here.
        VideoResponse frameModel = (VideoResponse) response;
        List<FrameEvent> responses = frameModel.getResponses();
        List<Long> responseTimes = getResponseTimesInMs(responses);
        // With zero or one event there is no gap, so the result is false.
        if (responseTimes.size() > 1) {
            Long responseDifferences[] = new Long[responseTimes.size() - 1];
            for (int i = 0; i < responseTimes.size()-1; i++) {
                responseDifferences[i] = responseTimes.get(i + 1) - responseTimes.get(i) ;
            }
            int count = 0;
            // count consecutive differences below the delay
            for( Long difference : responseDifferences){
                // The comparison is strict, so a gap exactly equal to delay breaks the run. For
                // example, with number=3, delay=100 and times 0, 50, 120 and 400, the gaps are 50,
                // 70 and 280. The count reaches 2 on the second gap and returns true.
                if( difference < delay ){
                    count++;
                    // (number -1) differences means number of responses
                    if( count == number - 1){
                        return true;
                    }
                } else {
                    // reset
                    count = 0;
                }
            }   
        }
        return false;
    }

    /**
     * Copies the event times in list order; the gaps are computed from consecutive entries.
     */
    public List<Long> getResponseTimesInMs(List<FrameEvent> responses) {
        List<Long> times = new ArrayList<Long>(responses.size());
        for (FrameEvent response : responses) {
            times.add(response.getTimeInMs());
        }
        return times;
    }
    
    /**
     * Chosen over the ResponseModel overload when the caller's static type is VideoResponse, so it
     * needs no cast. Its result matches the other overload for the same events.
     */
    public boolean isCheatingDetected(VideoResponse videoResponse) {
         List<FrameEvent> responses = videoResponse.getResponses();
        List<Long> responseTimes = getResponseTimesInMs(responses);
        if (responseTimes.size() > 1) {
            Long responseDifferences[] = new Long[responseTimes.size() - 1];
            for (int i = 0; i < responseTimes.size()-1; i++) {
                responseDifferences[i] = responseTimes.get(i + 1) - responseTimes.get(i) ;
            }
            int count = 0;
            // count consecutive differences below the delay
            for( Long difference : responseDifferences){
                if( difference < delay ){
                    count++;
                    // (number -1) differences means number of responses
                    if( count == number - 1){
                        return true;
                    }
                } else {
                    // reset
                    count = 0;
                }
            }   
        }
        return false;
    }

}
