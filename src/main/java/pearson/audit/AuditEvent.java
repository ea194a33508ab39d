/*
 * Names the points at which auditing happens; only END_EXAM reports that the entire exam is
 * audited.
 */
package pearson.audit;

public enum AuditEvent
{
	ITEM_ENTRY(false), REVIEW_ITEM_EXIT(false), ITEM_EXIT(false), END_EXAM(true);

	private AuditEvent(final boolean endOfExam)
	{
		this.endOfExam = endOfExam;
	}

	private final boolean endOfExam;

	public final boolean isEntireExamAudited()
	{
		return endOfExam;
	}
}
