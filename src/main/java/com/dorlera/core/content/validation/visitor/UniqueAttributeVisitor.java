/*
 * Reports attribute values that repeat within one instance of a scope node type. Each time enter
 * meets a scope-type node, it opens a new ScopeValueIndex, records it in validations and pushes it
 * on openScopes. Each node of a watched type that has a non-empty key value is then filed under
 * that value in the innermost open index. leave pops the stack, and getNodeFaults scans every
 * index ever opened, flagging each node whose value is shared by another node in the same index.
 * Nodes outside any scope are never indexed.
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

/**
 * Validates that the values of an attribute are unique within a scope.
 */
public final class UniqueAttributeVisitor implements ValidationVisitor
{
	/**
	 * Resolves to "UniqueAttributeVisitor.fault".
	 */
	private static final String FAULT_KEY = 
			UniqueAttributeVisitor.class.getSimpleName() + ".fault";
	private static final FaultMessage MESSAGE_INFO = new FaultMessage(
			FAULT_KEY, Arrays.asList(new String [] 
			{ 
				"key",
				"scope",
				"value"
			}
	));
	/**
	 * Case folding is applied at indexing time, so setCaseSensitive must be called before
	 * traversal. When it is false, String values are lowercased, so "Abc" and "abc" collide.
	 */
	private boolean caseSensitive = true;
	private ScopeValueIndex currentValidation;
	private final Attribute key;
	private final NodeType2 scope;
	private final Collection<NodeType2> types;
	/**
	 * validations keeps every index for reporting, while openScopes holds only the indexes still
	 * entered.
	 */
	private final List<ScopeValueIndex> validations = 
			new ArrayList<ScopeValueIndex>();
	private final List<ScopeValueIndex> openScopes = 
			new ArrayList<ScopeValueIndex>();
	
	public UniqueAttributeVisitor(final Attribute key, final NodeType2 scope)
	{
		Validator.requireNonNull("key", key);
		Validator.requireNonNull("scope", scope);
		// The watched types are whatever Schema2.getNodeTypes returns for the scope's class.
		this.types = Schema2.getNodeTypes(scope.getClass());
		this.key = key;
		this.scope = scope;
	}
	
	public UniqueAttributeVisitor(final Attribute key, final Collection<NodeType2> types,
			final NodeType2 scope)
	{
		Validator.requireNonNull("key", key);
		Validator.requireNonNull("scope", scope);
		// types must be non-null, and an empty collection falls back to the same schema lookup.
		this.types = types.isEmpty() ? Schema2.getNodeTypes(scope.getClass()) : types;
		this.key = key;
		this.scope = scope;
	}
	
	@Override
	public final void clear()
	{
		this.validations.clear();
		this.openScopes.clear();
		// Without this reset, indexes from an earlier traversal would be reported again.
		this.currentValidation = null;
	}
	
	@Override
	public final boolean enter(final Attribute attribute)
	{
		return true;
	}
	
	public final boolean enter(final Node2 node)
	{
		// Each scope node opens a fresh index; a nested scope of the same type replaces the outer
		// one, and leaving it restores the outer index.
		if (node.getNodeType().equals(this.scope))
		{
			this.currentValidation = new ScopeValueIndex();
			this.validations.add(this.currentValidation);
			this.openScopes.add(this.currentValidation);
		}
		
		if (this.currentValidation != null &&
				this.types.contains(node.getNodeType()))
		{
			// Values whose text is empty are ignored, so blank values never count as duplicates.
			// Types that do not allow the key are skipped.
			if (node.getNodeType().isAttributeAllowed(this.key) && node.getAttribute(this.key)!= null &&
				node.getAttribute(this.key).toString().length() > 0)
			{
				Object nodeIdentifier = node.getAttribute(this.key);
				
				if (!this.caseSensitive && nodeIdentifier instanceof String)
					nodeIdentifier = ((String) nodeIdentifier).toLowerCase();
				
				Collection<Node2> nodeCollection = this.currentValidation.
						nodesByValue.get(nodeIdentifier);
				
				if (nodeCollection == null)
				{
					nodeCollection = new ArrayList<Node2>();
					this.currentValidation.nodesByValue.put(nodeIdentifier, nodeCollection);
				}
				
				// A node goes only into the innermost index, so the same value in an inner scope
				// and its outer scope is not reported.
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
		
		for (final ScopeValueIndex scopeValueIndex : this.validations)
		{
			for (final Map.Entry<Object, Collection<Node2>> entry : 
				scopeValueIndex.nodesByValue.entrySet())
			{
				// If three nodes in one index hold "x", each of the three gets a fault. Equal
				// values in different indexes do not count.
				if (entry.getValue().size() > 1)
				{
					for (final Node2 node : entry.getValue())
					{
						final NodeIdentity nodeInfo = new NodeIdentity(node);
						final StringBuilder message = new StringBuilder();
						
						message.append("Values for ").
								append(this.key.getLabel()).
								append(" of '").
								append(entry.getKey()).
								append("' is not unique within the ").
								append(this.scope.getLabel());
						// Each node maps to a single-element list, and a later put for the same
						// identity would replace it.
						faults.put(nodeInfo, Arrays.asList((Diagnostic)new Fault(Severity.ERROR, 
								new FaultDetails(FAULT_KEY, message.toString(), 
								"key", this.key,
								"scope", this.scope,
								"value", entry.getKey()), this.key)));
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
		
		for (final NodeType2 type : this.types)
			descriptions.add(new VisitorValidationDescription(type,
					new ValidationDescription("All values are unique " +
						(this.caseSensitive ? "" : "(ignoring case) ") +
						"within the scope of nodes of type " + this.scope, 
						Arrays.asList(MESSAGE_INFO),
						this.key)));
		
		return descriptions;
	}
	
	public final boolean isCaseSensitive()
	{
		return this.caseSensitive;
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
			// The guard keeps an unmatched leave from throwing. After the pop, the current index
			// is the enclosing one, or null at top level.
			if (!this.openScopes.isEmpty())
				this.openScopes.remove(this.openScopes.size() - 1);
			this.currentValidation = this.openScopes.isEmpty() ? null :
					this.openScopes.get(this.openScopes.size() - 1);
		}
		
		return true;
	}
	
	public final void setCaseSensitive(final boolean caseSensitive)
	{
		this.caseSensitive = caseSensitive;
	}
	
}
