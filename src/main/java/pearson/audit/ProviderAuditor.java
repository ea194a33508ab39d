/*
 * Forwards auditing to the AuditServiceProvider of the runtime node one level above the node it is
 * configured with. configure stores that parent node. If the parent is null, audit does nothing
 * and the data and field queries return empty collections.
 */
package pearson.audit;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;

public final class ProviderAuditor implements Auditor
{
	private RuntimeNode runtimeParent;
	private boolean configured;

	@Override
	public final void audit(final AuditEvent event, final long timestamp)
	{
		Validator.requireNonNull("event", event);

		if(!configured)
		{
			throw new IllegalStateException("Auditor not configured");
		}

		if(runtimeParent != null)
		{
			// The provider is looked up on each call and used at once, so a non-null parent must
			// offer an AuditServiceProvider.
			runtimeParent.getServiceProvider(AuditServiceProvider.class).audit(event, timestamp);
		}
	}

	@Override
	public final void configure(final RuntimeNode runtimeParent, final ContentNode nodeToConfigure)
	{
		Validator.requireNonNull("runtimeNode", runtimeParent);
		Validator.requireNonNull("contentNode", nodeToConfigure);
		// Keeps the parent of the given node, not the node itself; configured becomes true even
		// when that parent is null.
		this.runtimeParent = runtimeParent.getParent();
		configured = true;
	}

	@Override
	public final Map<String, Object> getAuditData(final JournalEntry journalEntry, final boolean completed)
	{
		Validator.requireNonNull("entry", journalEntry);

		if(!configured)
		{
			throw new IllegalStateException("Auditor not configured");
		}

		return (runtimeParent != null) ? runtimeParent.getServiceProvider(AuditServiceProvider.class).getAuditData(journalEntry, completed) : Collections.<String, Object>emptyMap();
	}

	@Override
	public final Collection<String> getAuditFields()
	{
		// Unlike the other methods, this one has no configured check; before configure,
		// runtimeParent is null, so it returns an empty list.
		return (runtimeParent != null) ? runtimeParent.getServiceProvider(AuditServiceProvider.class).getAuditFields() : Collections.<String>emptyList();
	}
}
