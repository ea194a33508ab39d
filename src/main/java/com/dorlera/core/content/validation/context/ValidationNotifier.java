package com.dorlera.core.content.validation.context;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * Relays events to other listeners.
 * 
 */
public class ValidationNotifier {

	private static final Logger log = Logger.getLogger(ValidationNotifier.class);

	/**
	 * The listeners that receive the relayed events.
	 */
	private final List<ValidationListener> listeners = new CopyOnWriteArrayList<ValidationListener>();

	/**
	 * Recorder whose events are delivered on the next tree validation. This is
	 * <code>null</code> when nothing is queued.
	 */
	private EventRecorder queued;

	/**
	 * Adds a listener.
	 * 
	 * @param l
	 * @return whether the listener was added
	 */
	public final boolean addListener(ValidationListener l) {
		return listeners.add(l);
	}

	final void notifyChildAdded(Node2 node) {
		for (ValidationListener l : listeners) {
			l.childAdded(node);
		}
	}

	final void notifyAttributeAdded(Node2 node, Attribute key, Object value) {
		for (ValidationListener l : listeners) {
			l.attributeAdded(node, key, value);
		}
	}

	final void notifyAttributeChanged(Node2 node, Attribute key, Object oldValue,
			Object newValue) {
		for (ValidationListener l : listeners) {
			l.attributeChanged(node, key, oldValue, newValue);
		}
	}

	final void notifyChildrenChanged(Collection<Object> children) {
		// Listeners get a read-only view, so none can change the batch the others see.
		Collection<Object> params = Collections.unmodifiableCollection(children);
		for (ValidationListener l : listeners) {
			l.childrenChanged(params);
		}
	}

	final void notifyChildRemoved(Node2 node) {
		for (ValidationListener l : listeners) {
			l.childRemoved(node);
		}
	}

	final void notifyAttributeRemoved(Node2 node, Attribute key, Object value) {
		for (ValidationListener l : listeners) {
			l.attributeRemoved(node, key, value);
		}
	}

	/**
	 * Marks the end of the tree validation pass.
	 * 
	 * @param root
	 * @param nodes
	 */
	final void notifyTreeValidated(Node2 root,
			Map<NodeIdentity, Collection<Diagnostic>> nodes) {
		if (queued != null) {
			log.info("Resuming queued notifications on tree validation");
			EventRecorder r = queued;
			// The field is cleared before finish runs so the same recorder is never delivered
			// twice.
			queued = null;
			r.finish();
		}

		for (ValidationListener l : listeners) {
			l.treeValidated(root, nodes);
		}
	}

	/**
	 * Removes a listener.
	 * 
	 * @param l
	 * @return whether the listener was removed
	 */
	public final boolean removeListener(ValidationListener l) {
		return listeners.remove(l);
	}

}
