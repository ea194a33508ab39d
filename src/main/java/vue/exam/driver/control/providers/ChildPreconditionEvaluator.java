/*
 * Turns the child-precondition attribute of a configured source node into one Condition per child
 * key, then answers evaluation and display queries for a key from that map. configure must run
 * before evaluate or formattedCondition, each of which calls ensureConfigured first.
 */
package vue.exam.driver.control.providers;

import java.util.HashMap;
import java.util.Map;

import pearson.validation2.Condition;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * A strategy for evaluating child preconditions.
 *
 */
public class ChildPreconditionEvaluator extends BaseEvaluatorStrategy {

	/** A map of precondition objects. */
	private final Map<ContentKey, Condition> preconditions;

	/**
	 * Creates a new instance.
	 *
	 * @param immutableSystem the read-only view of this exam.
	 */
	public ChildPreconditionEvaluator(final ImmutableSystem immutableSystem) {
		super(immutableSystem);
		preconditions = new HashMap<ContentKey, Condition>();
	}

	/**
	 * @see BaseEvaluatorStrategy#configure(vue.exam.core.content.ContentNode)
	 */
	@Override
	public void configure(ContentNode sourceItem) {
		super.configure(sourceItem);
		// The attribute is cast unchecked to a map from child key to definition node; if it is
		// absent or empty, no conditions are added.
		Map<ContentKey, ContentNode> defs = (Map<ContentKey, ContentNode>) sourceItem.getAttribute(AttributeKey.CHILD_PRECONDITIONS);
		if ((defs != null) && !defs.isEmpty()) {
			// convert the conditions into precondition objects.
			for (Map.Entry<ContentKey, ContentNode> entry : defs.entrySet()) {
				ContentNode definition = entry.getValue();
				// A null definition is skipped, so that key later evaluates as TRUE.
				if (definition != null) {
					// Configuring again overwrites conditions for repeated keys but keeps those
					// from earlier sources.
					preconditions.put(entry.getKey(), createCondition(definition));
				}
			}
		}
	}

	/**
	 * @see BaseEvaluatorStrategy#evaluate(vue.exam.core.content.ContentKey)
	 */
	@Override
	public TriState evaluate(ContentKey key) {
		ensureConfigured();
		Condition precondition = preconditions.get(key);
		// A key with no condition is treated as unrestricted and yields TRUE.
		return (precondition == null) ? TriState.TRUE : evaluateCondition(precondition);
	}

	/**
	 * @see BaseEvaluatorStrategy#formattedCondition(vue.exam.core.content.ContentKey)
	 */
	@Override
	public String formattedCondition(ContentKey key) {
		ensureConfigured();
		Condition precondition = preconditions.get(key);
		return (precondition == null) ? "NO PRECONDTION" : precondition.toString();
	}
}
