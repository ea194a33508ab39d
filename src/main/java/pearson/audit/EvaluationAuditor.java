/*
 * Picks the auditor for a single evaluation node and forwards every call to it. configure requires
 * an EVALUATION node. For an IRT engine whose parameter node sets JOURNAL_VALUES, it creates the
 * "irtHistoryAuditor" bean; otherwise it creates the "delegateAuditor" bean. It then configures
 * that bean with the same runtime and evaluator nodes. After configure, audit passes through and
 * the data and field queries merge the children's maps and join their lists; before it, all three
 * throw IllegalStateException.
 */
package pearson.audit;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.JournalEntry;

public final class EvaluationAuditor implements Auditor
{
	private final ContentBeanFactory factory;
	private boolean configured;
	private Collection<Auditor> auditors = new ArrayList<>(2);

	public EvaluationAuditor(final ContentBeanFactory factory)
	{
		Validator.requireNonNull("factory", factory);
		this.factory = factory;
	}

	@Override
	public final void audit(final AuditEvent event, final long timestamp)
	{
		Validator.requireNonNull("event", event);

		if(!configured)
		{
			throw new IllegalStateException("Auditor not configured");
		}

		for(final Auditor auditor : auditors)
		{
			auditor.audit(event, timestamp);
		}
	}

	@Override
	public final void configure(final RuntimeNode runtimeNode, final ContentNode evaluatorNode)
	{
		Validator.requireNonNull("runtimeNode", runtimeNode);
		Validator.requireNonNull("evaluatorNode", evaluatorNode);
		Validator.requireEquals("evaluatorNodeType", NodeType.EVALUATION, evaluatorNode.getContentType());
		boolean queryRunningLog = false;
		// A missing engine type is tolerated, because equals is called on the constant and a null
		// argument just gives false.
		final EvaluationEngineType engineType = (EvaluationEngineType) evaluatorNode.getAttribute(AttributeKey.EVALUATION_ENGINE);

		if(EvaluationEngineType.IRT_EVALUATOR.equals(engineType))
		{
			final ContentNode paramNode = (ContentNode) evaluatorNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS);

			// For an IRT engine, the parameter node and its Boolean flag are unboxed directly, so
			// both must be present.
			if((Boolean) paramNode.getAttribute(AttributeKey.JOURNAL_VALUES))
			{
				queryRunningLog = true;
			}
		}

		// Each configure call adds exactly one auditor, so, unlike CompositeAuditor, a configured
		// instance always has a child to forward to.
		if(queryRunningLog)
		{
			auditors.add((Auditor) factory.create("irtHistoryAuditor"));
		}
		else
		{
			auditors.add((Auditor) factory.create("delegateAuditor"));
		}

		for(final Auditor auditor : auditors)
		{
			auditor.configure(runtimeNode, evaluatorNode);
		}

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

		final Map<String, Object> auditData = new HashMap<>();

		for(final Auditor auditor : auditors)
		{
			// Keys repeated across children keep the value from the later child.
			auditData.putAll(auditor.getAuditData(journalEntry, completed));
		}

		return auditData;
	}

	@Override
	public final Collection<String> getAuditFields()
	{
		if(!configured)
		{
			throw new IllegalStateException("Auditor not configured");
		}

		final Collection<String> fields = new ArrayList<>();

		for(final Auditor auditor : auditors)
		{
			// Field names are appended in child order, and duplicates are kept.
			fields.addAll(auditor.getAuditFields());
		}

		return fields;
	}
}
