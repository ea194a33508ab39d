package pearson.scoring2;

import com.vantage.iws.IntellimetricResult;

/**
 * The scores that a scoring service returned for one response.
 */
public interface ScoringResult
{
    /**
     * Takes the scores from the result that the scoring service returned.
     */
    void configure(IntellimetricResult iwsResult);

    double[] getDimensionalScores();

    String getEssayResponseID();

    String getFlaggedCode();

    double getHolisticScore();

    String getResultCode();
}
