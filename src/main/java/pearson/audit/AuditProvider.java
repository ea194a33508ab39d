/*
 * Distributes audit events and audit-data requests to a list of Auditor beans that is built when
 * the provider is activated. onActivate reads the owning runtime node's source content node and
 * creates one auditor for each evaluator child whose engine name plus "Auditor" names a bean in
 * the factory. It adds a root auditor when the owner has no parent, and a delegate auditor if the
 * list is still empty. It then configures every auditor with the owner and its content node.
 * audit, getAuditData and getAuditFields throw IllegalStateException until activation has set the
 * configured flag.
 */
package pearson.audit;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.sequencing.JournalEntry;

public final class AuditProvider extends AbstractServiceProvider implements AuditServiceProvider {
	
	private static final Category log;
	
	static {
		log = Logger.getLogger(AuditProvider.class);
	}
	
	private Collection<Auditor> auditors;
	private final ContentBeanFactory beanFactory;
	private boolean configured;
	
	public AuditProvider(final ContentBeanFactory factory) {
		super(AuditServiceProvider.class);
		Validator.requireNonNull("factory", factory);
		beanFactory = factory;
	}
	
	@Override
	public final void audit(final AuditEvent event, final long timestamp) {
		Validator.requireNonNull("event", event);
		if (!configured) {
			throw new IllegalStateException("AuditProvider not configured");
		}
		// Auditors are called in list order: evaluator auditors first, then the root auditor, then
		// the delegate.
		for (final Auditor auditor : auditors) {
			auditor.audit(event, timestamp);
		}
	}

	@Override
	public final Map<String, Object> getAuditData(final JournalEntry entry, final boolean detailed) {
		Validator.requireNonNull("entry", entry);
		if (!configured) {
			throw new IllegalStateException("AuditProvider not configured");
		}
		final Map<String, Object> result = new HashMap<String, Object>();
		// Maps are merged in list order, so when two auditors return the same key, the later
		// auditor's value wins; null maps are skipped.
		for (final Auditor auditor : auditors) {
			final Map<String, Object> auditData = auditor.getAuditData(entry, detailed);
			if (auditData != null) {
				result.putAll(auditData);
			}
		}
		return result;
	}

	@Override
	public final Collection<String> getAuditFields() {
		final Collection<String> metTags = new HashSet<String>();
		if (!configured) {
			throw new IllegalStateException("AuditProvider not configured");			
		}
		for (final Auditor auditor : auditors) {
			for (final String tag : auditor.getAuditFields()) {
				// A field produced by several auditors is logged with the later auditor's class
				// name. Removing and re-adding the tag leaves a single copy in the set.
				if (metTags.contains(tag)) {
					log.warn("Multiple registered auditors produce a field named " + tag + " - Auditor " + auditor.getClass().getName());
					metTags.remove(tag);
				}
				metTags.add(tag);
			}
		}
		return metTags;
	}

	@Override
	public final String getStrategyName() {
		return AuditServiceProvider.class.getName();
	}

	@Override
	protected final void onActivate() {
		final ContentNode node = getOwner().getSourceNode();
		auditors = new ArrayList<Auditor>();
		// Records which content node each auditor is configured with: the evaluator node for
		// engine auditors, the owner's source node for the root and delegate auditors.
		final Map<Auditor, ContentNode> commandNodes = new HashMap<Auditor, ContentNode>();
		if (node.getAttribute(AttributeKey.EVALUATOR) != null) {
			// The EVALUATOR attribute is read as an array of content nodes; a node without that
			// attribute contributes no engine auditors.
			for (final ContentNode evalNode : (ContentNode[])node.getAttribute(AttributeKey.EVALUATOR)) {
				final EvaluationEngineType engine = (EvaluationEngineType)evalNode.getAttribute(AttributeKey.EVALUATION_ENGINE);
				// For example, an engine whose toString gives Foo looks up the bean FooAuditor;
				// evaluators without a matching bean are skipped.
				final String auditorName = engine.toString() + "Auditor";			
				if (beanFactory.containsBean(auditorName)) {
					final Auditor auditor = (Auditor)beanFactory.create(auditorName);
					auditors.add(auditor);
					commandNodes.put(auditor, evalNode);
					log.debug("Added " + auditorName);
				}
			}
		}
		// Only the top-level runtime node, which has no parent, gets a root auditor.
		if (getOwner().getParent() == null) {
			final Auditor rootAuditor = (Auditor)beanFactory.create("rootAuditor");
			commandNodes.put(rootAuditor, node);
			auditors.add(rootAuditor);
		}
		// This is reached only by a non-root node for which no evaluator bean matched.
		if (auditors.isEmpty()) {
			final Auditor defaultAuditor = (Auditor)beanFactory.create("delegateAuditor");
			commandNodes.put(defaultAuditor, node);
			auditors.add(defaultAuditor);
		}
		// Configuration runs after all auditors exist. The flag is set last, so if configure
		// throws, the provider stays unconfigured.
		for (final Auditor auditor : auditors) {
			auditor.configure(getOwner(), commandNodes.get(auditor));
		}
		configured = true;
	}
	
}
