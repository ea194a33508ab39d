package com.dorlera.core.content.validation.context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pearson.holder.ContextHolder;
import pearson.holder.CountedBinding;
import pearson.holder.ParentHolder;
import pearson.holder.ServiceBinding;
import pearson.holder.TaskBinding;
import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * Records the changes until a validation event takes place.
 */
final class EventRecorder implements ValidationListener {

	/**
	 * A collection of objects potentiall representing changes to the tree.
	 */
	private Collection<Object> events = new ArrayList<Object>();

	/**
	 * The notifier that receives the recorded events when they are delivered.
	 */
	private ValidationNotifier notifier;

	/**
	 * The listeners that are added to the notifier when the recorded events
	 * are delivered.
	 */
	List<ValidationListener> targets;

	/**
	 * @param notifier
	 *            the notifier that receives the recorded events when they are delivered
	 * @param targets
	 *            the listeners that are added to the notifier when the recorded events are delivered
	 */
	EventRecorder(ValidationNotifier notifier, List<ValidationListener> targets) {
		this.notifier = notifier;
		this.targets = targets;
	}

	@Override
	public final void attributeAdded(Node2 node, Attribute key, Object value) {
		events.add(new ServiceBinding(node, key, value));
	}

	@Override
	public final void attributeChanged(Node2 node, Attribute key,
			Object oldValue, Object newValue) {
		events.add(new TaskBinding(node, key, oldValue, newValue));
	}

	@Override
	public final void attributeRemoved(Node2 node, Attribute key, Object value) {
		// The index is looked up after the removal has been applied, so it is -1 when the value is
		// no longer present.
		int i = Arrays.asList(node.getAttributeNodes(key)).indexOf(
				value);
		events.add(new CountedBinding(node, key, value, i));
	}

	@Override
	public final void childAdded(Node2 node) {
		events.add(new ParentHolder(node));
	}

	@Override
	public final void childRemoved(Node2 removed) {
		events.add(new ContextHolder(removed));
	}

	@Override
	public final void childrenChanged(Collection<Object> children) {
		events.addAll(children);
	}

	/**
	 * This recorder stops listening and the target listeners are added before the recorded batch
	 * is sent, so they get it in a single childrenChanged call.
	 */
	final void finish() {
		notifier.removeListener(this);
		for (ValidationListener l : targets) {
			notifier.addListener(l);
		}
		notifier.notifyChildrenChanged(events);
		// Once finished, the collection is read-only, so any further recorded event throws.
		events = Collections.unmodifiableCollection(events);
	}

	@Override
	public final void treeValidated(Node2 root, Map<NodeIdentity, Collection<Diagnostic>> nodes) {
		// A recorder only queues changes and takes no part in validation results.
		throw new UnsupportedOperationException();
	}
}
