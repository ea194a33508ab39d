/*
 * Lists the keys under which an AuditRecord stores its values.
 */
package pearson.audit;

public enum AuditField
{
	EXAM_STATE, GUID, RESPONSE, ALT_RESPONSE, IS_CORRECT, TIME_SECONDS, WEIGHT, TIME_MILLESECONDS, COMMENT_TIME, PLOT_TIME, THETA, SEM, MLE_CONVERGENCE;
}
