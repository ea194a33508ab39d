package pearson.model;

/**
 * Provides getters for fields related to the result of a test-taker's attempt.
 */
public interface CandidateScore {

    String getScore();

    String getGrade();

    /**
     * @return the time that the candidate has left to complete the assessment
     */
    Long getTimeRemaining();
}
