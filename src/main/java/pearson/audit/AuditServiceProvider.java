/*
 * Provider contract that receives audit events and reports per-journal-entry audit data and field
 * names; ProviderAuditor looks it up on a parent runtime node.
 */
package pearson.audit;

import java.util.Collection;
import java.util.Map;

import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.sequencing.JournalEntry;

public interface AuditServiceProvider extends Provider
{
	public void audit(AuditEvent event, long timestamp);

	public Map<String, Object> getAuditData(JournalEntry journalEntry, boolean completed);

	public Collection<String> getAuditFields();
}
