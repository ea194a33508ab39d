/*
 * Checks that one given value of an attribute is set exactly once within each instance of a scope
 * node type. At a scope-type node, enter pushes the enclosing NodeMultimap on stack and opens a
 * new map, which goes into validations. Nodes of the watched types are then grouped there by their
 * raw key value, and leave restores the enclosing map. getNodeFaults checks each map in two ways:
 * if the target value is held by several nodes, each of them gets an "only one" fault. If the map
 * has values but none equals the target, every recorded node gets an "at least one" fault.
 */
package com.dorlera.core.content.validation.visitor;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;
import pearson.model2.NodeType2;
import pearson.model2.Schema2;
import pearson.model2.Severity;
import pearson.validation4.FaultMessage;
import pearson.validation4.ValidationDescription;

public final class ValueUsedOnceVisitor implements ValidationVisitor
{
	private static final String FAULT_KEY = 
			ValueUsedOnceVisitor.class.getSimpleName() + ".fault";
	private static final FaultMessage MESSAGE_INFO = new FaultMessage(
			FAULT_KEY, Arrays.asList(new String [] 
			{
				"key",
				"scope",
				"value"
			}
	));
	/**
	 * This is the innermost open scope's map, and it is null outside any scope, so nodes there are
	 * ignored.
	 */
	private NodeMultimap currentValidation;
	private final Attribute key;
	private final NodeType2 scope;
	/**
	 * stack holds the enclosing maps while a nested scope is open, and validations keeps every map
	 * for reporting.
	 */
	private final List<NodeMultimap> stack = new ArrayList<NodeMultimap>();
	private final Collection<NodeType2> types;
	private final List<NodeMultimap> validations = 
			new ArrayList<NodeMultimap>();
	private final Object value;
	
	public ValueUsedOnceVisitor(final Collection<NodeType2> types, final Attribute key,
			final NodeType2 scope, final Object value)
	{
		Validator.requireNonNull("key", key);
		Validator.requireNonNull("scope", scope);
		Validator.requireNonNull("value", value);
		this.value = value;
		// types must be non-null, and when it is empty, the watched types come from Schema2 for
		// the scope's class.
		this.types = types.isEmpty() ? Schema2.getNodeTypes(scope.getClass()) : types;
		this.key = key;
		this.scope = scope;
	}
	
	@Override
	public final void clear()
	{
		// Drops the collected maps so that reports from an earlier traversal are not repeated.
		this.validations.clear();
		this.currentValidation = null;
	}
	
	@Override
	public final boolean enter(final Attribute attribute)
	{
		return true;
	}
	
	public final boolean enter(final Node2 node)
	{
		if (node.getNodeType().equals(this.scope))
		{
			// The outer map is saved here so that leave can make it current again.
			if (this.currentValidation != null)
				this.stack.add(this.currentValidation);
			
			this.currentValidation = new NodeMultimap();
			this.validations.add(this.currentValidation);
		}
		
		if (this.currentValidation != null &&
				this.types.contains(node.getNodeType()))
		{
			// Values are used as they are, with no case folding, and empty strings are recorded
			// too.
			if (node.getNodeType().isAttributeAllowed(this.key)
				&& node.getAttribute(this.key) != null)
			{
				Collection<Node2> nodeCollection = this.currentValidation.
						nodesByKey.get(node.getAttribute(this.key));
				
				if (nodeCollection == null)
				{
					nodeCollection = new ArrayList<Node2>();
					this.currentValidation.nodesByKey.put(node.getAttribute(this.key),
							nodeCollection);
				}
				
				nodeCollection.add(node);
			}
		}
		
		return true;
	}
	
	@Override
	public final Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults()
	{
		final Map<NodeIdentity, Collection<Diagnostic>> faults = 
				new HashMap<NodeIdentity, Collection<Diagnostic>>();
		
		for (final NodeMultimap nodeMultimap : this.validations)
		{
			// A scope with no recorded values starts as valid, so it raises no "at least one"
			// fault.
			boolean valid = nodeMultimap.nodesByKey.entrySet().isEmpty();
			
			for (final Map.Entry<Object, Collection<Node2>> entry :
				nodeMultimap.nodesByKey.entrySet())
			{
				if (this.value.equals(entry.getKey()))
				{
					valid = true;
					
					// If the target value is "main" and nodes n1 and n2 both hold it, each gets an
					// "only one" fault. A single holder is fine.
					if (entry.getValue().size() > 1)
					{
						for (final Node2 node : entry.getValue())
						{
							final NodeIdentity nodeInfo = new NodeIdentity(node);
							final StringBuilder message = new StringBuilder();
							
							message.append("Only one ").
									append(this.key.getLabel()).
									append(" of '").
									append(this.value).
									append("' may be set within ").
									append(this.scope.getLabel());
							faults.put(nodeInfo, Arrays.asList((Diagnostic)new Fault(Severity.ERROR, 
									new FaultDetails(FAULT_KEY, message.toString(), 
									"key", this.key,
									"scope", this.scope,
									"value", entry.getKey()), this.key)));
						}
					}
				}
			}
			
			// With target "c" and recorded values {"a":[n1],"b":[n2]}, both n1 and n2 are faulted.
			// Here FaultDetails carries each node's own value, not the target.
			if (!valid)
			{
				for (final Map.Entry<Object, Collection<Node2>> allValues : 
					nodeMultimap.nodesByKey.entrySet())
				{
					for (final Node2 node : allValues.getValue())
					{
						final NodeIdentity nodeInfo = new NodeIdentity(node);
						final StringBuilder message = new StringBuilder();
						
						message.append("At least one ").
								append(this.key.getLabel()).
								append(" of '").
								append(this.value).
								append("' must be set within ").
								append(this.scope.getLabel());
						// Each node maps to a single-element list, and a later put for the same
						// identity replaces the earlier one.
						faults.put(nodeInfo, Arrays.asList((Diagnostic)new Fault(Severity.ERROR, 
								new FaultDetails(FAULT_KEY, message.toString(), 
								"key", this.key,
								"scope", this.scope,
								"value", allValues.getKey()), this.key)));
					}
				}
			}
		}
	
		return faults;
	}
	
	@Override
	public final Collection<VisitorValidationDescription> getValidationDescriptions()
	{
		final Collection<VisitorValidationDescription> descriptions =
				new ArrayList<VisitorValidationDescription>();
		
		// Adds one description per watched type.
		for (final NodeType2 type : this.types)
			descriptions.add(new VisitorValidationDescription(type,
					new ValidationDescription("Can only be 1 node with value of " + 
						this.value + " within the scope of nodes of type  " + this.scope, 
						Arrays.asList(MESSAGE_INFO),
						this.key)));
		
		return descriptions;
	}
	
	@Override
	public final boolean leave(final Attribute attribute)
	{
		return true;
	}
	
	public final boolean leave(final Node2 node)
	{
		if (node.getNodeType().equals(this.scope))
		{
			// After the outermost scope closes, nodes are ignored until the next scope node is
			// entered.
			this.currentValidation = null;
			
			if (!this.stack.isEmpty())
				this.currentValidation = this.stack.remove(this.stack.size() - 1);
		}
		
		return true;
	}
	
}
