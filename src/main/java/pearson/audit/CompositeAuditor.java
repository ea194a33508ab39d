/*
 * Builds the child auditors for an assessment root node and fans each call out to them. configure
 * scans the root's evaluator nodes. Unless an IRT evaluator asks for journal values, it creates a
 * "rootHistoryAuditor" bean from the factory. It then configures every child with the same runtime
 * and root nodes. audit forwards to the children in order, getAuditData merges their maps and
 * getAuditFields joins their field lists, and all three throw IllegalStateException before
 * configure. When no child was added, they return an empty map or list.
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

public final class CompositeAuditor implements Auditor
{
	private final ContentBeanFactory factory;
	private boolean configured;
	/**
	 * Children in the order added; each configure call adds at most one.
	 */
	private Collection<Auditor> auditors = new ArrayList<>(1);

	public CompositeAuditor(final ContentBeanFactory factory)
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
	public final void configure(final RuntimeNode runtimeNode, final ContentNode rootNode)
	{
		Validator.requireNonNull("runtimeNode", runtimeNode);
		Validator.requireNonNull("rootNode", rootNode);
		Validator.requireEquals("evaluatorNodeType", NodeType.ASSESSMENT, rootNode.getContentType());
		boolean queryRunningLog = false;

		if(rootNode.getAttribute(AttributeKey.EVALUATOR) != null)
		{
			final ContentNode[] evaluatorNode = (ContentNode[]) rootNode.getAttribute(AttributeKey.EVALUATOR);

			for(final ContentNode n : evaluatorNode)
			{
				if(EvaluationEngineType.IRT_EVALUATOR.equals((EvaluationEngineType) n.getAttribute(AttributeKey.EVALUATION_ENGINE)))
				{
					// Unboxes the JOURNAL_VALUES flag from the evaluator's parameter node, so an
					// IRT evaluator needs that node and flag present. One IRT evaluator with the
					// flag set is enough to skip the root history auditor.
					if((Boolean) ((ContentNode) n.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getAttribute(AttributeKey.JOURNAL_VALUES))
					{
						queryRunningLog = true;
					}
				}
			}
		}

		// Example: two evaluators, one of them IRT with journal values true, give queryRunningLog
		// true, so no child is added. Later calls then return an empty map and an empty list.
		if(!queryRunningLog)
		{
			auditors.add((Auditor) factory.create("rootHistoryAuditor"));
		}

		for(final Auditor auditor : auditors)
		{
			auditor.configure(runtimeNode, rootNode);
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
			// putAll lets a key from a later child replace the same key from an earlier one.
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
			// The result is a list, so a field name reported by two children appears twice.
			fields.addAll(auditor.getAuditFields());
		}

		return fields;
	}
}
