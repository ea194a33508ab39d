/*
 * Checks that a node defines a non-empty script and a script type from a fixed accepted set,
 * returning one fault per problem found; only the dictionary-aware check does any work.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This class validates the 'script' and 'script_type' attributes of a node.
 */
public final class GroovyScriptRule extends BaseValidator {
	
	/**
	 * The allowed script types.
	 */
	private static final Collection<String> VALID_SCRIPT_TYPES = Arrays.asList("text/groovy");

	public GroovyScriptRule() {
		super(AttributeKey.SCRIPT, AttributeKey.SCRIPT_TYPE);
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		if (node == null) {
			throw new IllegalArgumentException("Null: node");
		}
		if (dictionary == null) {
			throw new IllegalArgumentException("Null: dictionary");
		}
		final List<ValidationResult> results = new ArrayList<ValidationResult>();

		final String script = node.getLocalAttribute(AttributeKey.SCRIPT);
		final String scriptType = node.getLocalAttribute(AttributeKey.SCRIPT_TYPE);

		// Null and empty scripts get the same fault; whitespace-only text still passes because the
		// length is not trimmed.
		if (script == null || script.length() <= 0) {
			results.add(new ValidationResult(true, "Required 'script' attribute missing or empty."));
		}
		
		if (scriptType == null) {
			results.add(new ValidationResult(true, "Required 'script_type' attribute missing."));
		} else if (!VALID_SCRIPT_TYPES.contains(scriptType.toLowerCase())) {
			results.add(new ValidationResult(true, new StringBuilder()
				.append("'script_type' attribute does not indicate a valid script type, found ")
				.append(scriptType)
				.toString()));
		}
		
		if (results.isEmpty()) {
		}
		// A missing script and a missing type together give a two-entry array; a valid node gives
		// an empty one.
		return results.toArray(new ValidationResult[results.size()]);
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Null: node");
		}
		return EMPTY_FAULT_LIST;
	}

	@Override
	public final boolean translateOnLoad() {
		return true;
	}
}
