package pearson.timing;

/**
 * The time modes types
 */
public enum TimingMode
{
    /**
     * Timing mode for when on review pages before the score report
     */
    PRE_SCORE_REVIEW_TIMING,

    /**
     * Timing mode for when on review pages after the score report has already been shown
     */
    POST_SCORE_REVIEW_TIMING,

    /**
     * Timing mode for writing comments
     */
    COMMENT_REVIEW_TIMING,

    /**
     * Timing mode for the section
     */
    SECTION_TIMING,
}
