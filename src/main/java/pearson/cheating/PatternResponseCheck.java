/*
 * Detects evenly spaced responses in a video response by sliding a window over the frame event
 * times. configure reads the window length (NUMBER) and the variance threshold (VARIANCE).
 * isCheatingDetected then turns the times into BigDecimal milliseconds, computes the gaps between
 * them in seconds, and tests each window with computeMean and computeVariance. The first window
 * whose variance falls below the threshold ends the check with true.
 */
package pearson.cheating;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pearson.response.FrameEvent;
import pearson.response.ResponseModel;
import pearson.response.VideoResponse;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Checks response times to determine if a pattern exists in the response
 * frequency: cheating is reported when the variance of the spacing between
 * consecutive responses in a window falls below the configured variance.
 */
public class PatternResponseCheck implements CheatingCheck {

    private Integer number;
    private Integer variance;
    private String name = "PatternResponse";
    /**
     * Converts milliseconds to seconds for the gaps, and converts the configured variance to the
     * same units, so both sides of the comparison use one scale.
     */
    private BigDecimal scale = new BigDecimal(1000);

    @Override
    public void configure(ContentNode config) {
        number = (Integer) config.getAttribute(AttributeKey.NUMBER);
        variance = (Integer) config.getAttribute(AttributeKey.VARIANCE);

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCheatingDetected(ResponseModel response) {
        // Only VideoResponse models are handled; any other ResponseModel fails this cast with a
        // ClassCastException.
        VideoResponse frameModel = (VideoResponse) response;
        List<FrameEvent> responses = frameModel.getResponses();
        List<BigDecimal> responseTimes = getResponseTimesInMs(responses);
        // Fewer events than the window length can never be flagged.
        if (responseTimes.size() >= number) {
            // differences between consecutive response times, in seconds
            List<BigDecimal> differences = new ArrayList<BigDecimal>(responseTimes.size() - 1);
            for (int i = 0; i < responseTimes.size() - 1; i++) {
                differences.add(responseTimes.get(i + 1).subtract(responseTimes.get(i)).divide(scale));
            }
            List<BigDecimal> subsetList;
            // Each window covers number events, which is number-1 gaps, and the last window ends
            // at the final gap. For example, with number=3 and times 0, 500, 1000 and 1600 ms, the
            // gaps are 0.5, 0.5 and 0.6 s. Window 0 has a variance of 0 and window 1 has 0.0025.
            for (int i = 0; i <= responseTimes.size() - number; i++) {

                subsetList = new ArrayList<BigDecimal>();
                for (int j = i; j < i + number - 1; j++) {
                    subsetList.add(differences.get(j));
                }
                BigDecimal meanOfSubset = computeMean(subsetList);
                BigDecimal variance = computeVariance(subsetList, meanOfSubset);
                // With VARIANCE=1, the threshold is 0.001, so in the example above window 0
                // (variance 0) returns true.
                if (variance.compareTo(new BigDecimal(this.variance).divide(scale)) < 0) {
                    return true;
                }
            }
        }
        return false;

    }


    private BigDecimal computeMean(List<BigDecimal> subsetList) {
        BigDecimal sum = new BigDecimal(0.0);
        for (BigDecimal a : subsetList)
            sum = sum.add(a);
        // Rounded half-up to 10 decimal places, because an exact division (for example by 3) may
        // not terminate.
        return sum.divide(new BigDecimal(subsetList.size()), 10, BigDecimal.ROUND_HALF_UP);
    }

    private BigDecimal computeVariance(List<BigDecimal> subsetList, BigDecimal mean) {
        BigDecimal sumDiffsSquared = new BigDecimal(0.0);
        for (BigDecimal value : subsetList) {
            BigDecimal diff = value.subtract(mean);
            sumDiffsSquared = sumDiffsSquared.add(diff.pow(2));
        }
        // Population variance, dividing by the count rather than the count minus one, again
        // rounded to 10 places.
        return sumDiffsSquared.divide(new BigDecimal(subsetList.size()), 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Keeps the events in list order; the gaps above are taken in that order.
     */
    public List<BigDecimal> getResponseTimesInMs(List<FrameEvent> responses) {
        List<BigDecimal> times = new ArrayList<BigDecimal>(responses.size());
        for (FrameEvent response : responses) {
            times.add(new BigDecimal(response.getTimeInMs()));
        }
        return times;
    }

}
