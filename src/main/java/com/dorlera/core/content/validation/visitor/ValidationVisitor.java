/*
 * Defines tree listeners that collect node data during traversal, then report diagnostics keyed by
 * node identity and describe their checks for each node type. clear drops the collected state so
 * that the next traversal starts empty.
 */
package com.dorlera.core.content.validation.visitor;

import java.util.Collection;
import java.util.Map;

import pearson.model2.Diagnostic;
import pearson.model2.NodeIdentity;
import pearson.model2.NodeType2;
import pearson.tree.NodeListener;
import pearson.validation4.ValidationDescription;

public interface ValidationVisitor extends NodeListener
{
	void clear();
	Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults();
	Collection<VisitorValidationDescription> getValidationDescriptions();

	/**
	 * Pairs a node type with the validation description that applies to it, storing both as given.
	 */
	final class VisitorValidationDescription
	{
		private final ValidationDescription description;
		private final NodeType2 type;

		public VisitorValidationDescription(final NodeType2 type,
				final ValidationDescription description)
		{
			this.description = description;
			this.type = type;
		}

		public final ValidationDescription getDescription()
		{
			return this.description;
		}

		public final NodeType2 getType()
		{
			return this.type;
		}
	}
}
