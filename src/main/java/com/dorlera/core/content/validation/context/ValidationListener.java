/*
 * Callbacks that ValidationNotifier calls after an edit in ValidationContextImpl or a tree
 * validation; batched moves, removals and array inserts arrive through childrenChanged as a
 * collection of holder objects, not through the single-node methods.
 */
package com.dorlera.core.content.validation.context;

import java.util.Collection;
import java.util.Map;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * Collects results from record operations: tree manipulation and attribute
 * setting.
 * 
 */
public interface ValidationListener {

	void attributeAdded(Node2 node, Attribute key, Object value);

	void attributeChanged(Node2 node, Attribute key, Object oldValue,
			Object newValue);

	void childrenChanged(Collection<Object> children);

	void childAdded(Node2 node);

	void childRemoved(Node2 removed);

	void attributeRemoved(Node2 node, Attribute key, Object value);

	void treeValidated(Node2 root, Map<NodeIdentity, Collection<Diagnostic>> nodes);
}
