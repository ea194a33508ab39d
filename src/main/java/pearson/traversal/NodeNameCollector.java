/*
 * A visitor that collects the visited runtime nodes whose names appear in a given collection. It
 * never stops a traversal.
 */
package pearson.traversal;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import vue.exam.driver.control.providers.RuntimeNode;
import pearson.visit.TraversalVisitor;

public class NodeNameCollector implements TraversalVisitor<RuntimeNode> {
	private final Collection<String> names;
	private final Map<String, RuntimeNode> nodes = new HashMap<String, RuntimeNode>();

	public NodeNameCollector(final Collection<String> names) {
		Validator.requireNonNull("names", names);
		// Copied into a set, so later changes to the argument have no effect and duplicate names
		// collapse.
		this.names = new HashSet<String>(names);
	}
	
	@Override
	public boolean enter(final RuntimeNode node) {
		Validator.requireNonNull("node", node);
		final String name = node.getName();
		if (names.contains(name)) {
			// If several nodes share a name, the last one visited wins.
			nodes.put(name, node);
		}
		return true;
	}

	public Map<String, RuntimeNode> getRuntimeNodes() {
		// Read-only view; it reflects nodes added by later traversals.
		return Collections.unmodifiableMap(nodes);
	}

	@Override
	public boolean leave(final RuntimeNode node) {
		Validator.requireNonNull("node", node);
		return true;
	}
}
