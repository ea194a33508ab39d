/*
 * Checks that nodes of the child types are no wider and no taller than nodes of the target types.
 * During traversal, enter(Node2) records a width-by-height rectangle for each node whose type is
 * in childTypes or targetTypes. Afterwards, getNodeFaults compares every recorded target against
 * every recorded child, wherever that child sits in the tree, unless the target's restriction
 * links exclude it. It adds one fault for each dimension that is exceeded. The two rectangle maps
 * are filled by traversal and read only at reporting time, so clear must run between traversals.
 */
package com.dorlera.core.content.validation.visitor;

import com.dorlera.util.Validator;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Fault;
import pearson.model2.FaultDetails;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;
import pearson.model2.NodeType2;
import pearson.model2.Severity;
import pearson.validation4.FaultMessage;
import pearson.validation4.ValidationDescription;

public class RectangleMustFitRectangleVisitor implements ValidationVisitor
{
	/**
	 * Resolves to "RectangleMustFitRectangleVisitor.fault" and is shared by MESSAGE_INFO and every
	 * FaultDetails built in getNodeFaults.
	 */
	private static final String FAULT_KEY = 
			RectangleMustFitRectangleVisitor.class.getSimpleName() + ".fault";
	/**
	 * These parameter names match the argument names that getNodeFaults passes to FaultDetails.
	 */
	private static final FaultMessage MESSAGE_INFO = new FaultMessage(
			FAULT_KEY, Arrays.asList(new String []
			{ 
				"childRectangle",
				"targetRectangle"
			}
	));
	private final Collection<NodeType2> childTypes;
	private final Attribute heightKey;
	private final Attribute identKey;
	private final Attribute restrictionKey;
	private final Collection<NodeType2> targetTypes;
	private final Attribute widthKey;
	private final String message;
	private final boolean error;
	/**
	 * Rebuilt on every getNodeFaults call and returned as is, so a caller holding the result sees
	 * it emptied by the next call or by clear.
	 */
	private final Map<NodeIdentity, Collection<Diagnostic>> faults = 
			new LinkedHashMap<NodeIdentity, Collection<Diagnostic>>();
	/**
	 * Rectangles are anchored at 0,0, so only their width and height take part in the comparison.
	 */
	private final Map<Node2, Rectangle> targetRectangles = 
			new HashMap<Node2, Rectangle>();
	private final Map<Node2, Rectangle> childRectangles = 
			new HashMap<Node2, Rectangle>();
	
	/**
	 * identKey and restrictionKey are not checked for null; if either is null,
	 * getCompatibleRectangles makes no exclusions.
	 */
	public RectangleMustFitRectangleVisitor(
			final Collection<NodeType2> targetTypes,
			final Attribute identKey,
			final Attribute restrictionKey,
			final Collection<NodeType2> childTypes,
			final Attribute widthKey,
			final Attribute heightKey,
			final String message,
			final boolean error)
	{
		Validator.requireNonNull("heightKey", heightKey);
		Validator.requireNonNull("widthKey", widthKey);
		Validator.requireNonNull("childTypes", (Object) childTypes);
		Validator.requireNonNull("message", (Object) message);
		Validator.requireNonNull("targetTypes", (Object) targetTypes);
		
		this.message = message;
		this.targetTypes = targetTypes;
		this.identKey = identKey;
		this.restrictionKey = restrictionKey;
		this.childTypes = childTypes;
		this.widthKey = widthKey;
		this.heightKey = heightKey;
		this.error = error;
	}
	
	@Override
	public final void clear()
	{
		this.faults.clear();
		this.childRectangles.clear();
		this.targetRectangles.clear();
	}
	
	@Override
	public final boolean enter(Attribute attribute) {
		return true;
	}
	
	public final boolean enter(final Node2 node)
	{
		// A node whose type is in both collections is recorded as a child and as a target.
		if (this.childTypes.contains(node.getNodeType()))
		{
			final Integer width = node.getAttribute(this.widthKey);
			final Integer height = node.getAttribute(this.heightKey);
			
			// This early return also skips the target check, so a node in both collections that
			// lacks a dimension is recorded as neither.
			if (height == null || width == null)
				return true;
			
			this.childRectangles.put(node, new Rectangle(0, 0, 
					width, height));
		}
		
		if (this.targetTypes.contains(node.getNodeType()))
		{
			final Integer width = node.getAttribute(this.widthKey);
			final Integer height = node.getAttribute(this.heightKey);
			
			if (height == null || width == null)
				return true;
					
			this.targetRectangles.put(node, new Rectangle(0, 0, 
					width, height));
		}
		
		return true;
	}
	
	@Override
	public final Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults()
	{
		// Cleared first so that repeated calls do not keep stale targets.
		this.faults.clear();
		
		for (final Map.Entry<Node2, Rectangle> targetRectangle : this.targetRectangles.entrySet())
		{
			final List<Diagnostic> nodeFaults = new ArrayList<Diagnostic>();
			
			// A node that is both child and target is compared with itself, which never faults
			// because its dimensions are equal.
			for (final Node2 childRectangle : getCompatibleRectangles(targetRectangle.getKey()))
			{
				final FaultDetails faultDetails = new FaultDetails(FAULT_KEY, message,
						"childRectangle", childRectangle,
						"targetRectangle", targetRectangle.getKey()
				);
				
				// The comparison is strict, so equal sizes fit. For a target of 100x50 and a child
				// of 120x60, two faults are added, one naming widthKey and one naming heightKey,
				// and both list the target and the child.
				if (this.childRectangles.get(childRectangle).width > targetRectangle.getValue().width)
					nodeFaults.add(new Fault(this.error ? Severity.ERROR : Severity.WARNING, 
							faultDetails, Arrays.asList(this.widthKey),
							Arrays.asList(targetRectangle.getKey(),
							childRectangle)));
				if (this.childRectangles.get(childRectangle).height > targetRectangle.getValue().height)
					nodeFaults.add(new Fault(this.error ? Severity.ERROR : Severity.WARNING, 
							faultDetails, Arrays.asList(this.heightKey),
							Arrays.asList(targetRectangle.getKey(),
							childRectangle)));
			}
			
			// Targets with no exceeded dimension get no entry at all.
			if (!nodeFaults.isEmpty())
				this.faults.put(new NodeIdentity(targetRectangle.getKey()), nodeFaults);
		}
		
		return this.faults;
	}
	
	private List<Node2> getCompatibleRectangles(final Node2 targetRectangle)
	{
		final List<Node2> compatibleRectangles = new ArrayList<Node2>();
		// The restriction attribute holds an array of nodes whose identKey values mark which
		// children this target ignores.
		final Node2 [] nodeRestriction = targetRectangle.getAttribute(this.restrictionKey);
		
		// First we make a list of every child rectangle, no exclusions.
		for(Map.Entry<Node2, Rectangle> entry: this.childRectangles.entrySet()){
		    compatibleRectangles.add(entry.getKey());
		}

		
		// We're doing exclusions based on links provided by the identKey and restrictionKey
		if(this.identKey != null && this.restrictionKey != null && nodeRestriction != null)
		{
			// If a restricted node has ident "A", every child whose identKey value equals "A" is
			// removed. Restricted nodes that have no ident value are skipped.
			for (final Node2 restrictionNode : nodeRestriction)
			{
				// Now we see if we have a child rectangle with the same identKey as one of the
				// targetRectangle's restricted nodes.
				for(Map.Entry<Node2, Rectangle> entry: this.childRectangles.entrySet())
				{
			         final Object nodeIdentifier;
			         
			         nodeIdentifier = restrictionNode.getAttribute(this.identKey);
			         
			         if (nodeIdentifier == null)
			        	 continue;
			         
			         // If we have a match, exclude that rectangle, because it's in our exclusion list.
			         if(nodeIdentifier.equals(entry.getKey().getAttribute(this.identKey)))
			        	 compatibleRectangles.remove(entry.getKey());
				}
			}
		}
		
		return compatibleRectangles;
	}

	@Override
	public final Collection<VisitorValidationDescription> getValidationDescriptions() 
	{
		// Adds one description per target type, and each one names the child types as text.
		final Collection<VisitorValidationDescription> descriptions =
				new ArrayList<VisitorValidationDescription>();
		
		for (final NodeType2 targetType : this.targetTypes)
			descriptions.add(new VisitorValidationDescription(targetType,
					new ValidationDescription("All rectangles of type " + this.childTypes +
							" must fit inside the dimensions of this rectangle",
						Arrays.asList(MESSAGE_INFO),
						this.heightKey, this.widthKey)));
		
		return descriptions;
	}
	
	@Override
	public final boolean leave(Attribute attribute) {
		return true;
	}
	
	public final boolean leave(Node2 node) {
		return true;
	}
	
}
