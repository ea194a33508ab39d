package com.dorlera.core.content.validation.context;

import java.util.Collection;
import java.util.Map;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * Context for adding values to a model and validating trees of the model.
 * 
 */
public interface ValidationContext {

	/**
	 * Adds a node as the value for an array attribute. The key must contain an
	 * array.
	 * 
	 * @param owner
	 *            The node holding the attribute.
	 * @param key
	 *            The array attribute.
	 * @param node
	 *            The record to be used, not null.
	 * @return A non-null collection of return values.
	 */
	Collection<Diagnostic> addToAttribute(Node2 owner, Attribute key,
			Object node);

	/**
	 * Runs a recursive validation scan on a tree. This method may be invoked
	 * many times to 're-validate' a data set.
	 * 
	 * @param node
	 *            The non-null node to validate.
	 * @return A non-null collection of faults. This is represented as a Map to
	 *         allow lookup of the source node.
	 */
	Map<NodeIdentity, Collection<Diagnostic>> validateTree(Node2 node);
}
