/*
 * Common contract for auditors: configure binds an auditor to a runtime node and a content node,
 * and the implementations here reject audit and getAuditData until it has run.
 */
package pearson.audit;

import java.util.Collection;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;

public interface Auditor
{
	public void audit(AuditEvent event, long timestamp);

	public Map<String, Object> getAuditData(JournalEntry journalEntry, boolean wasShown);

	public Collection<String> getAuditFields();

	public void configure(RuntimeNode runtimeParent, ContentNode nodeToConfigure);
}
