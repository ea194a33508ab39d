/*
 * Applies edits to a tree of nodes (adding, moving and removing children, inserting into and
 * removing from array attributes, setting attributes) and reports each completed edit to the
 * listeners of a ValidationNotifier. Most adding methods first ask the owner's node type, or its
 * value restrictions, for diagnostics, apply the edit only when none has ERROR or FATAL severity,
 * and return the diagnostics either way. validateTree builds a composite of the common visitors,
 * adding the browser visitors when the root qualifies, walks the tree with the dispatcher and
 * announces the per-node results through the notifier. The dispatcher and notifier can be swapped
 * through setters; only validateTree is synchronized.
 */
package com.dorlera.core.content.validation.context;

import com.dorlera.core.content.validation.visitor.CompositeValidationVisitor;
import com.dorlera.core.content.validation.visitor.ValidationVisitor;
import com.dorlera.util.Validator;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pearson.holder.ContextHolder;
import pearson.holder.ParentHolder;
import pearson.holder.ServiceBinding;
import pearson.model2.Attribute;
import pearson.model2.NodeValidator;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;
import pearson.model2.Severity;
import pearson.tree.NodeVisitor;
import pearson.tree.TreeWalker;
import pearson.tree.TargetFinder;
import pearson.validation4.NodeTypeValidator;

/**
 * Typical implementation.
 * 
 */
public final class ValidationContextImpl implements ValidationContext {

	/**
	 * Validator that has the common validations.
	 */
	private final CompositeValidationVisitor commonVisitor;

	/**
	 * Ordered collection of visitors to perform node validation.
	 */
	private final List<ValidationVisitor> commonVisitors;

	/**
	 * This visit the records of the tree.
	 */
	private NodeVisitor dispatcher = new TreeWalker();

	/**
	 * Receives every change event raised here; after setNotifier, later events go to the
	 * replacement.
	 */
	private ValidationNotifier notifier = new ValidationNotifier();

	/**
	 * Stays null until setDynamicValidationVisitors is called; it is only used when the root
	 * passes the browser check.
	 */
	private List<ValidationVisitor> browserVisitors;

	/**
	 * commonVisitors is a fixed-size list view backed by the caller's array, while commonVisitor
	 * is a separate composite built from the same visitors.
	 */
	public ValidationContextImpl(ValidationVisitor... visitors) {
		Validator.requireNonNull("visitors", visitors);
		commonVisitor = new CompositeValidationVisitor(visitors);
		commonVisitors = Arrays.asList(visitors);
	}

	public final Collection<Diagnostic> addChild(Node2 owner, Node2 node) {
		// Passing the current child count makes the three-argument overload take its append
		// branch.
		return addChild(owner, node, owner.getChildren().size());
	}

	public final Collection<Diagnostic> addChild(final Node2 owner,
			final Node2 node, final int index) {
		Collection<Diagnostic> result = owner.getNodeType().acceptChild(owner,
				node);
		if (!Fault.hasAnySeverity(result, Severity.ERROR, Severity.FATAL)) {
			// When the node is moved within the same owner, removing it from an earlier position
			// shifts later children left, so the target index drops by one. Example: [A,B,C], move
			// A to 3: oi=0<3 gives at=2, removal leaves [B,C], and 2 equals the size, so A is
			// appended to give [B,C,A].
			int at = index;
			if (node.getParent() != null) {
				int oi = node.getParent().indexOfChild(node);
				if (node.getParent() == owner && oi < at) {
					at--;
				}
				node.getParent().removeChild(oi);
			}

			if (at == owner.getChildren().size()) {
				owner.addChild(node);
			} else {
				owner.insertChild(node, at);
			}

			// One childAdded event per successful add; nothing is sent when the node type rejects
			// the node.
			notifier.notifyChildAdded(node);
		}
		return result;
	}

	public final Collection<Diagnostic> addChildren(Node2 owner,
			Collection<Node2> items, int index) {
		// Diagnostics for every item are gathered before anything moves, so a single ERROR or
		// FATAL blocks the whole batch.
		Collection<Diagnostic> result = new ArrayList<Diagnostic>();
		for (Node2 node : items) {
			result.addAll(owner.getNodeType().acceptChild(owner, node));
		}
		if (!Fault.hasAnySeverity(result, Severity.ERROR, Severity.FATAL)) {
			List<Object> events = new ArrayList<Object>();
			for (Node2 node : items) {
				if (node.getParent() != null) {
					int oi = node.getParent().indexOfChild(node);
					// index is adjusted item by item. Example: owner [A,B,C,D], items [A,B], index
					// 4: A gives 3 and leaves [B,C,D]; B gives 2 and leaves [C,D]; inserting at 2
					// yields [C,D,A,B].
					if (node.getParent() == owner && oi < index) {
						index--;
					}
					node.getParent().removeChild(oi);
				}
				events.add(new ParentHolder(node));
			}
			owner.addChildren(index, items);
			// All moves are reported together as one childrenChanged call holding a ParentHolder
			// per item.
			notifier.notifyChildrenChanged(events);
		}
		return result;
	}

	public final Collection<Diagnostic> addToAttribute(Node2 owner,
			Attribute key, Collection<Node2> nodes, int index) {
		Validator.requireEquals("ownerKey array valueType", Boolean.TRUE, key
				.getValueType().isArray());
		// An empty batch returns at once, with no check and no event.
		if (nodes.isEmpty()) {
			return Collections.<Diagnostic> emptyList();
		}

		// Validate
		Collection<Diagnostic> faults = new ArrayList<Diagnostic>();
		List<Object> events = new ArrayList<Object>();
		for (Node2 node : nodes) {
			// Each node's type must be among the owner type's restrictions for this key; otherwise
			// a fault is added. Events are built either way but discarded if faults stop the call.
			Collection restrictions = owner.getNodeType()
					.getValueRestrictions(key);
			if (!restrictions.contains(node.getNodeType())) {
				NodeTypeValidator.reportInvalidChildType(restrictions, key,
						owner, node, faults);
			}
			events.add(new ServiceBinding(owner, key, node));
		}
		if (Fault.hasAnySeverity(faults, Severity.ERROR, Severity.FATAL)) {
			return faults;
		}

		// Operate
		Validator.requireEquals("key.type", Node2[].class, key.getValueType());
		// Existing nodes are copied, the new ones inserted at index (0 to current length) and a
		// fresh Node2 array written back, so this path bypasses setAttribute and its node-type
		// check.
		final List<Object> children = new ArrayList<Object>(Arrays.asList(owner
				.getAttributeNodes(key)));
		children.addAll(index, nodes);
		owner.setAttribute(key, children.toArray(new Node2[children.size()]));
		// Reported as one childrenChanged call with a ServiceBinding per node, not as
		// attributeAdded events.
		notifier.notifyChildrenChanged(events);
		return faults;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Collection<Diagnostic> addToAttribute(Node2 owner,
			Attribute key, Object value) {
		// Extract old array
		Validator.requireEquals("ownerKey array valueType", Boolean.TRUE, key
				.getValueType().isArray());
		// The attribute must be null or an object array; index is its old length, so the value is
		// appended. Example: length 3 gives a new array of 4, elements 0..2 copied, value at 3,
		// and the second copy moves zero elements.
		Object[] oldArray = (Object[]) owner.getAttribute(key);
		// if array is null new array index is assumed to be 0
		int index = (oldArray == null) ? 0 : oldArray.length;

		// Create new array
		int newSize = oldArray == null ? 1 : oldArray.length + 1;
		Object[] newArray;
		if (oldArray != null) {
			// Taking the component type from the old array keeps the stored array's runtime type;
			// with no old array the value's own class is used, so value must be non-null there.
			newArray = (Object[]) Array.newInstance(oldArray.getClass()
					.getComponentType(), newSize);
		} else {
			// array can be null if the index is 0
			newArray = (Object[]) Array.newInstance(value.getClass(), newSize);
		}

		// Copy array contents plus the new value
		// System.arraycopy calls follow the methods conventions
		// in java.util.ArrayList: {@see ArrayList#add(int,Object)}
		if (oldArray != null) {
			System.arraycopy(oldArray, 0, newArray, 0, index);
			System.arraycopy(oldArray, index, newArray, index + 1,
					oldArray.length - index);
		}

		newArray[index] = value;
		// Writing through setAttribute runs the node type's check and raises attributeChanged if
		// stored; attributeAdded follows only when there is no ERROR or FATAL fault.
		Collection<Diagnostic> faults = setAttribute(owner, key, newArray);
		if (!Fault.hasAnySeverity(faults, Severity.ERROR, Severity.FATAL)) {
			notifier.notifyAttributeAdded(owner, key, value);
		}
		return faults;
	}

	@SuppressWarnings("unchecked")
	public final Collection<Diagnostic> addToAttribute(Node2 owner,
			Attribute key, Object value, int index) {
		// Extract old array
		Validator.requireEquals("ownerKey array valueType", Boolean.TRUE, key
				.getValueType().isArray());

		// Like the appending overload but inserting at index, which must lie between 0 and the old
		// length (0 when there is no array). Example: [a,b,c], index 1, x: a copied, b and c moved
		// to 2..3, giving [a,x,b,c].
		Object[] oldArray = (Object[]) owner.getAttribute(key);

		// Create new array
		int newSize = oldArray == null ? 1 : oldArray.length + 1;
		Object[] newArray;
		if (oldArray != null) {
			newArray = (Object[]) Array.newInstance(oldArray.getClass()
					.getComponentType(), newSize);
		} else {
			// array can be null if the index is 0
			newArray = (Object[]) Array.newInstance(value.getClass(), newSize);
		}

		// Copy array contents plus the new value
		// System.arraycopy calls follow the methods conventions
		// in java.util.ArrayList: {@see ArrayList#add(int,Object)}
		if (oldArray != null) {
			System.arraycopy(oldArray, 0, newArray, 0, index);
			System.arraycopy(oldArray, index, newArray, index + 1,
					oldArray.length - index);
		}

		newArray[index] = value;
		Collection<Diagnostic> faults = setAttribute(owner, key, newArray);
		if (!Fault.hasAnySeverity(faults, Severity.ERROR, Severity.FATAL)) {
			notifier.notifyAttributeAdded(owner, key, value);
		}
		return faults;
	}

	public final NodeVisitor getDispatcher() {
		return dispatcher;
	}

	public final ValidationNotifier getNotifier() {
		return notifier;
	}

	/**
	 * Matching uses equals; an absent item gives -1.
	 */
	private static int indexOf(Node2 owner, Attribute key, Object item) {
		return Arrays.asList(((Object[]) owner.getAttribute(key)))
				.indexOf(item);
	}

	/**
	 * Checks whether the browser validations apply. This is the case when the
	 * node is a test package whose inspection names the browser edition as
	 * driver platform.
	 * 
	 * @param model
	 * @return boolean
	 */
	private boolean isApplyBrowserValidatons(Node2 model) {
		// check if the node is test package
		if ("test_package".equals(model.getNodeType().getName())) {
			Map<Attribute, Object> dataSet = model.getAttributes();
			for (Attribute attribute : dataSet.keySet()) {
				// check if attribute is inspection
				if (attribute.getName().indexOf("inspections") != -1) {
					Node2[] inspections = (Node2[]) model
							.getAttribute(attribute);
					// Only the first inspection is examined, so the inspections array must be
					// non-null and non-empty here.
					Node2 inspection = inspections[0]; // take only one
					// inspection from the
					// array and check for
					// the driver platform
					Map<Attribute, Object> inspectionData = inspection
							.getAttributes();
					for (Attribute inspectionAttribute : inspectionData
							.keySet()) {
						if (inspectionAttribute.getName().indexOf(
								"driver_platform") != -1) {
							String driverPlatForm = inspectionData.get(
									inspectionAttribute).toString();
							// A substring match, so a driver platform value containing the
							// browser-edition text among other text also qualifies; the first
							// match returns.
							if (driverPlatForm.indexOf("Athena - Browser Edition") != -1) {
								return true;
							}
						}
					}

				}
			}

		}
		return false;
	}

	public final void removeAttribute(Node2 owner, Attribute key) {
		Object value = owner.getAttribute(key);
		// An absent attribute raises no event; otherwise listeners get the old value and null.
		if (value == null)
			return;

		owner.removeAttribute(key);
		notifier.notifyAttributeChanged(owner, key, value, null);
	}

	public final Collection<Diagnostic> removeChild(Node2 owner, Node2 node) {
		List<Node2> ca = owner.getChildren();
		// The child is located with equals and removed without consulting the node type, so the
		// result is always empty.
		final int index = ca.indexOf(node);
		owner.removeChild(index);
		notifier.notifyChildRemoved(node);
		return Collections.<Diagnostic> emptyList();
	}

	public final Collection<Diagnostic> removeChildren(final Node2 owner,
			Collection<Node2> items) {
		List<Object> events = new ArrayList<Object>();
		for (Node2 node : items) {
			// Holders are built before removal and sent afterwards in one childrenChanged call.
			events.add(new ContextHolder(node));
		}
		owner.removeChildren(items);
		notifier.notifyChildrenChanged(events);
		return Collections.<Diagnostic> emptyList();
	}

	public final void removeFromAttribute(Node2 owner2, Object item) {
		Object value = item;
		TreeWalker dispatcher = new TreeWalker();
		TargetFinder ransack = new TargetFinder(value);
		// A fresh TreeWalker is used here, so a replaced dispatcher does not affect this search;
		// TargetFinder reports the attribute that holds the item.
		dispatcher.visit(owner2, ransack);
		Attribute key = ransack.getFoundKey();
		if (key == null) {
			throw new IllegalArgumentException(
					"the node does not belong to the owner; item=" + item
							+ ", owner=" + owner2);
		}
		removeItemFromAttribute(owner2, item, key);
	}

	public final void removeFromAttribute(Node2 owner, Node2 item, Attribute key) {
		removeItemFromAttribute(owner, item, key);
	}

	/**
	 * Removes the specified item from the attribute array.
	 * 
	 * @param owner
	 * @param item
	 * @param key
	 */
	private void removeItemFromAttribute(Node2 owner, Object item,
			Attribute key) {
		// Extract old array
		Validator.requireEquals("ownerKey array valueType", Boolean.TRUE, key
				.getValueType().isArray());
		// The attribute must be a non-null Node2 array that contains item. Example: [A,B,C]
		// removing B: index 1, A copied, C moved to 1, giving [A,C].
		Node2[] oldArray = (Node2[]) owner.getAttribute(key);
		final int index = indexOf(owner, key, item);
		// Create new array
		Node2[] newArray = new Node2[oldArray.length - 1];
		// Removing the last element drops the attribute itself and reports attributeChanged to
		// null instead of attributeRemoved.
		if (newArray.length == 0) {
			// Remove map entry entirely
			Object value = owner.getAttribute(key);
			if (value != null) {
				owner.removeAttribute(key);
				notifier.notifyAttributeChanged(owner, key, value, null);
			}
			return;
		}

		// Copy array contents and remove value
		// System.arraycopy calls follow the methods conventions
		// in java.util.ArrayList: {@see ArrayList#remove(int)}
		if (index != 0) {
			System.arraycopy(oldArray, 0, newArray, 0, index);
		}
		// When the item was last, nothing follows it and the second copy is skipped.
		if (index < newArray.length) {
			System.arraycopy(oldArray, index + 1, newArray, index, newArray.length
					- index);
		}
		// setAttribute's diagnostics are dropped; listeners may see its attributeChanged before
		// attributeRemoved.
		setAttribute(owner, key, newArray);
		notifier.notifyAttributeRemoved(owner, key, item);
	}

	public final Collection<Diagnostic> setAttribute(Node2 owner, Attribute key,
			Object value) {
		Object oldValue = owner.getRawAttribute(key);
		// A non-null old value equal to the new one ends the call with no check and no event;
		// arrays compare by identity, so a freshly built array always proceeds.
		if (oldValue != null && oldValue.equals(value)) {
			return Collections.<Diagnostic> emptyList();
		}

		Collection<Diagnostic> faults = owner.getNodeType().acceptAttribute(
				owner, key, value);
		// The node type's faults are returned but do not stop the write; only
		// NodeValidator.isValidValue decides whether the value is stored.
		if (NodeValidator.isValidValue(key, value)) {
			owner.setAttribute(key, value);
			notifier.notifyAttributeChanged(owner, key, oldValue, value);
		}
		return faults;
	}

	/**
	 * Affects the walk in validateTree only.
	 */
	public final void setDispatcher(NodeVisitor dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Sets the optional dynamic validation visitors.
	 * 
	 * @param dynamicValidationVisitors
	 */
	public final void setDynamicValidationVisitors(
			List<ValidationVisitor> dynamicValidationVisitors) {
		Validator.requireNonNull("dynamicValidationVisitors",
				dynamicValidationVisitors);
		// The list is kept by reference, so later changes to it reach validateTree.
		this.browserVisitors = dynamicValidationVisitors;
	}

	public final void setNotifier(ValidationNotifier notifier) {
		this.notifier = notifier;
	}

	/**
	 * Turns the transformation of reference sources on or off for the common
	 * visitor.
	 * 
	 * @param state
	 */
	public final void setTransformReferenceSources(boolean state) {
		// Changes only commonVisitor; validateTree and getAllVisitorValidation build fresh
		// composites from commonVisitors.
		commonVisitor.setTransformReferenceSources(state);
	}

	public final void swapArrayElements(Node2 ownerNode, Attribute key,
			Node2 node1, Node2 node2) {
		Validator.requireNonNull("ownerNode", ownerNode);
		Validator.requireNonNull("key", key);
		Validator.requireNonNull("node1", node1);
		Validator.requireNonNull("node2", node2);
		Validator.requireEquals("node array type", key.getValueType(),
				Node2[].class);
		// Extract array
		Node2[] nodes = (Node2[]) ownerNode.getAttribute(key);
		Validator.requireNonNull("null array", nodes);
		int index1 = Arrays.asList(nodes).indexOf(node1);
		Validator.requireNonNegative("node 1 location", index1);
		int index2 = Arrays.asList(nodes).indexOf(node2);
		Validator.requireNonNegative("node 2 location", index2);

		// The stored array is changed in place without setAttribute, and the event passes that
		// same array as old and new value; equal nodes map to one index and nothing changes.
		nodes[index1] = node2;
		nodes[index2] = node1;
		notifier.notifyAttributeChanged(ownerNode, key, ownerNode
				.getAttribute(key), ownerNode.getAttribute(key));
	}

	public final void swapChildren(Node2 ownerNode, Node2 oneNode,
			Node2 theOtherNode) {
		ownerNode.swapChildren(oneNode, theOtherNode);
		// Only oneNode is reported, as a childAdded event.
		notifier.notifyChildAdded(oneNode);
	}

	@Override
	public final synchronized Map<NodeIdentity, Collection<Diagnostic>> validateTree(
			Node2 root) {
		// Visit tree
		Map<NodeIdentity, Collection<Diagnostic>> nodes = new LinkedHashMap<NodeIdentity, Collection<Diagnostic>>();
		CompositeValidationVisitor vm = null;
		if (isApplyBrowserValidatons(root)) {
			vm = new CompositeValidationVisitor(commonVisitors, browserVisitors);
		} else {
			vm = new CompositeValidationVisitor(commonVisitors);
		}
		// The composite is cleared before and after the walk; results are copied into the map
		// first, so the returned map keeps them.
		vm.clear();
		dispatcher.visit(root, vm);
		nodes.putAll(vm.getNodeFaults());
		// The notifier first delivers any queued recorder's events, then calls treeValidated on
		// each listener with this map.
		notifier.notifyTreeValidated(root, nodes);
		vm.clear();

		return nodes;
	}

	/**
	 * Creates the visitor with the common validations, plus the browser
	 * validations when they apply to the node.
	 * 
	 * @param model
	 * @return the new composite visitor
	 */
	final CompositeValidationVisitor getAllVisitorValidation(Node2 model) {
		// Applies the same test as isApplyBrowserValidatons, the labelled break ending the scan at
		// the first match; the composite is returned without being cleared or run.
		CompositeValidationVisitor vm = null;
		boolean checkForBrowserValidations = false;
		// check if the node is test package
		if ("test_package".equals(model.getNodeType().getName())) {
			Map<Attribute, Object> dataSet = model.getAttributes();
			attributes: for (Attribute attribute : dataSet.keySet()) {
				// check if attribute is inspection
				if (attribute.getName().indexOf("inspections") != -1) {
					Node2[] inspections = (Node2[]) model
							.getAttribute(attribute);
					Node2 inspection = inspections[0]; // take only one
					// inspection from the
					// array and check for
					// the driver platform
					Map<Attribute, Object> inspectionData = inspection
							.getAttributes();
					for (Attribute inspectionAttribute : inspectionData
							.keySet()) {
						if (inspectionAttribute.getName().indexOf(
								"driver_platform") != -1) {
							String driverPlatForm = inspectionData.get(
									inspectionAttribute).toString();
							if (driverPlatForm.indexOf("Athena - Browser Edition") != -1) {
								checkForBrowserValidations = true;
								break attributes;
							}
						}
					}

				}
			}

		}

		if (checkForBrowserValidations) {
			vm = new CompositeValidationVisitor(commonVisitors, browserVisitors);
		} else {
			vm = new CompositeValidationVisitor(commonVisitors);
		}
		return vm;
	}

}
