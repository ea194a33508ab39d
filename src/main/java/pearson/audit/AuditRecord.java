/*
 * Holds one timestamped set of values keyed by AuditField. Code in this package fills the map
 * directly, and getAuditData gives other callers only a read-only view of it.
 */
package pearson.audit;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class AuditRecord
{
	public AuditRecord(final long timestamp)
	{
		this.timestamp = timestamp;
	}

	final Map<AuditField, Object> values = new EnumMap<AuditField, Object>(AuditField.class);
	private final long timestamp;

	public final Map<AuditField, Object> getAuditData()
	{
		return Collections.unmodifiableMap(values);
	}

	public final long getTimestamp()
	{
		return timestamp;
	}
}
