package pearson.delivery;

/**
 * Allowable review types for an exam
 * CANDIDATE_REVIEW - allows candidate to review exam before submitting
 * CLIENT_REVIEW - allows client to review exam after candidate submitted
 * NO_REVIEW - allows no review
 * NOT_DEFINED - this default value should not be persisted with results
 */
public enum ExamReviewType {
	/**
	 * The integer codes are what parseInt matches against, so they must stay distinct.
	 */
	NOT_DEFINED(-1), NO_REVIEW(0), CLIENT_REVIEW(1), CANDIDATE_REVIEW(2);
	
	private int reviewType;
	
	private ExamReviewType(int type) {
		this.reviewType = type;
	}
	
	/**
	 * Return the integer value for this review type
	 * 
	 * @return review type
	 */
    public final int getReviewType() {
    	return this.reviewType;
    }
    
    /**
     * Static method for creating corresponding enum value for integer review type
     * 
     * @param reviewType - integer value corresponding to an enum review type 
     * @return associated review type
     */
    public static ExamReviewType parseInt(int reviewType) {
        for (ExamReviewType rt : values()) {
            if(rt.getReviewType() == reviewType) {
            	return rt;
            }
        }
        // Unknown codes throw instead of mapping to NOT_DEFINED; -1 parses to NOT_DEFINED.
        throw new IllegalArgumentException(String.format("[%d] is not a valid ExamReviewType value.", reviewType));
    }
}
