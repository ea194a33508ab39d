/*
 * Reports overlapping shapes among the child nodes held in an array attribute of each parent node
 * of the given types. When enter meets such a parent, it builds a rectangle for every child of an
 * allowed type that has all four integer coordinates. It then compares each rectangle against
 * every other one and records the resulting faults per child node. All checking happens during
 * traversal: getNodeFaults only hands back what was gathered, and clear empties it before a new
 * run.
 */
package com.dorlera.core.content.validation.visitor;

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
import pearson.model2.FaultDetails;
import pearson.model2.Fault;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;
import pearson.model2.NodeType2;
import pearson.model2.Severity;
import pearson.validation4.FaultMessage;
import pearson.validation4.ValidationDescription;

/**
 * A ValidationVisitor that validates the correct position of children of the same set of overall collections of nodes
 */
public class RectangleCollisionVisitor implements ValidationVisitor
{
    private static final String FAULT_KEY = RectangleCollisionVisitor.class.getSimpleName() + ".fault";

    private static final FaultMessage MESSAGE_INFO = new FaultMessage(FAULT_KEY, Arrays.asList("rectangleA", "rectangleB"));

    private final Collection<NodeType2> parentTypes;
    private final Attribute nodeArrayKey;
    private final Collection<NodeType2> childTypes;
    private final Attribute xKey;
    private final Attribute yKey;
    private final Attribute widthKey;
    private final Attribute heightKey;
    /**
     * Kept in insertion order, keyed by each child node found overlapping. getNodeFaults returns
     * this map itself, not a copy.
     */
    private final Map<NodeIdentity, Collection<Diagnostic>> faults = new LinkedHashMap<NodeIdentity, Collection<Diagnostic>>();
    /**
     * Chooses ERROR or WARNING for every collision fault.
     */
    private final boolean error;

    /**
     * instantiates the visitor.
     * @param parentTypes the types of node that contain the nodes to validate
     * @param nodeArrayKey the key of the array of child nodes
     * @param childTypes the types to validate inside nodes that have parentType
     * @param xKey the x coordinate key
     * @param yKey the y coordinate key
     * @param widthKey the width key
     * @param heightKey the height key
     * @param error if {@code true} overlapping is considered as an error, overlapping as a warning otherwise.
     */
    public RectangleCollisionVisitor(final Collection<NodeType2> parentTypes,
                                     final Attribute nodeArrayKey,
                                     final Collection<NodeType2> childTypes,
                                     final Attribute xKey, final Attribute yKey, final Attribute widthKey, final Attribute heightKey,
                                     final boolean error)
    {
        super();
        this.parentTypes = parentTypes;
        this.nodeArrayKey = nodeArrayKey;
        this.childTypes = childTypes;
        this.xKey = xKey;
        this.yKey = yKey;
        this.widthKey = widthKey;
        this.heightKey = heightKey;
        this.error = error;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        this.faults.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(final Attribute attribute)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public boolean enter(final Node2 node2)
    {
        if (this.parentTypes.contains(node2.getNodeType()))
        {
            // The attribute is expected to hold a Node2 array. With fewer than two nodes no pair
            // can overlap, so the parent is skipped.
            final Node2 [] nodes = (Node2 []) node2.getAttribute(this.nodeArrayKey);
            if (nodes != null && nodes.length > 1)
            {
                final Map<Node2, Rectangle> treeMap = new HashMap<Node2, Rectangle>();
                for (final Node2 regionNode : nodes)
                {
                    if (this.childTypes.contains(regionNode.getNodeType()))
                    {
                        // Coordinates must be Integer values. A child missing any of the four is
                        // left out of the comparison rather than reported.
                        final Integer x = (Integer) regionNode.getAttribute(this.xKey);
                        final Integer y = (Integer) regionNode.getAttribute(this.yKey);
                        final Integer width = (Integer) regionNode.getAttribute(this.widthKey);
                        final Integer height = (Integer) regionNode.getAttribute(this.heightKey);
                        if (x != null && y != null && height != null && width != null)
                        {
                            final Rectangle r = new Rectangle(x.intValue(), y.intValue(), width.intValue(), height.intValue());
                            treeMap.put(regionNode, r);
                        }
                    }
                }

                // Every ordered pair is checked, so one overlap yields a fault on each of the two
                // nodes, each listing its own rectangle first.
                for (final Map.Entry<Node2, Rectangle> entry : treeMap.entrySet())
                {
                    final Rectangle regionA = entry.getValue();
                    final List<Diagnostic> nodeFaults = new ArrayList<Diagnostic>();
                    for (final Map.Entry<Node2, Rectangle> entry2 : treeMap.entrySet())
                    {
                        final Rectangle regionB = entry2.getValue();
                        // The reference test skips only a rectangle compared with itself.
                        // intersects is false when either rectangle has zero or negative width or
                        // height, so equality and containment are tested as well. Example: A at
                        // 0,0 with size 10x10 and B at 5,5 with size 10x10 intersect, so both get
                        // a fault. C at 10,0 with size 5x5 only shares an edge with A and is not
                        // flagged.
                        if (regionA != regionB &&
                            (regionA.intersects(regionB) || regionA.equals(regionB) || regionA.contains(regionB) || regionB.contains(regionA)))
                        {
                            final String msg = "Overlapping Dimensions " + entry.getKey().getNodeType() + " [" + regionA.x + "," + regionA.y + "] - " +
                                                entry2.getKey().getNodeType() + " [" + regionB.x + "," + regionB.y + "]";
                            final FaultDetails faultDetails = new FaultDetails(FAULT_KEY, msg, "rectangleA", regionA, "rectangleB", regionB);
                            // The fault names both child nodes, the current one first. Its details
                            // carry both rectangles under the keys declared in MESSAGE_INFO.
                            nodeFaults.add(new Fault(this.error ? Severity.ERROR : Severity.WARNING, faultDetails, entry.getKey(), entry2.getKey()));
                        }
                    }

                    // Children without any overlap get no entry. If the same child appears under
                    // two parents with equal identities, the later list replaces the earlier one.
                    if (!nodeFaults.isEmpty())
                    {
                        this.faults.put(new NodeIdentity(entry.getKey()), nodeFaults);
                    }
                }
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults()
    {
        return this.faults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<VisitorValidationDescription> getValidationDescriptions()
    {
        final Collection<VisitorValidationDescription> result = new ArrayList<VisitorValidationDescription>();
        // One description per parent type, each naming the array attribute as the checked
        // attribute.
        for (final NodeType2 parentType : this.parentTypes)
        {
            final VisitorValidationDescription vvd = new VisitorValidationDescription(parentType,
                                new ValidationDescription("No collisions may occur within shapes of the following types " + this.childTypes,
                                Arrays.asList(MESSAGE_INFO), this.nodeArrayKey));
            result.add(vvd);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Attribute attribute)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Node2 node2)
    {
        return true;
    }

}
