/*
 * Reasons an exam ends, each with a fixed numeric code; the codes have gaps.
 */
package pearson.exam;

/**
 * Find the reason for exam ending.
 * 
 */
public enum ExamStatus {

	DELIVERY_COMPLETE(0), ADMINISTRATOR_INTERRUPTED(1), EXCEPTION_ENCOUNTERED(6), CANDIDATE_INTERRUPTED(8),
	NDA_DECLINED(12), ADMINISTRATOR_ABANDONED(13), ABANDON_EXAM_REQUEST_FAILED(14);

	/**
	 * Set only by the constructor, so each constant's code never changes.
	 */
	private int code;

	ExamStatus(int k) {
		code = k;
	}

	public final int getCode() {
		return code;
	}
}
