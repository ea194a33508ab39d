package com.dorlera.core.content.validation.visitor;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pearson.tree.KeyedNodeListener;
import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * The Composite Validation Visitor is a visitor that returns a cumulated result of multiple visitors.
 * Its allows to chain visitors so that they can be called at once and return a unique diagnostics.
 */
public final class CompositeValidationVisitor implements ValidationVisitor, KeyedNodeListener
{

    /**
     * stack of visited nodes
     */
    private final List<Node2> referenceStack = new ArrayList<>();

    /**
     * map associating a node to its reference stack.
     * This map is populated and used only if transformReferenceSources == true.
     */
    private final Map<Node2, List<Node2>> nodeReferenceStack = new HashMap<>();
    private boolean transformReferenceSources;

    private final List<ValidationVisitor> visitors;

    /**
     * Instantiates the visitor.
     * @param visitors the underlying visitors
     */
    public CompositeValidationVisitor(final ValidationVisitor... visitors)
    {
        Validator.requireNotEmpty("visitors", visitors);
        this.visitors = new ArrayList<>(Arrays.asList(visitors));
    }

    /**
     * Instantiates the visitor with a a collection of underlying visitors
     * @param visitors the underlying visitors
     */
    public CompositeValidationVisitor(final Collection<ValidationVisitor> visitors)
    {
        Validator.requireNotEmpty("visitors", visitors);
        this.visitors = new ArrayList<>(visitors);
    }

    /**
     *
     * Instantiates the visitor with a a collection of underlying visitors
     *
     * @param defaultVisitors default visitors
     * @param additionnalVisitors additionnal visitors
     */
    public CompositeValidationVisitor(final Collection<ValidationVisitor> defaultVisitors, final Collection<ValidationVisitor> additionnalVisitors)
    {
        Validator.requireNotEmpty("visitors", defaultVisitors);
        this.visitors = new ArrayList<>(defaultVisitors);

        // A null additional collection is allowed; an empty default collection is rejected.
        if (additionnalVisitors != null)
        {
            this.visitors.addAll(additionnalVisitors);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            visitor.clear();
        }

        this.referenceStack.clear();
        this.nodeReferenceStack.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(final Attribute attribute)
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            visitor.enter(attribute);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(final Node2 node2)
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            visitor.enter(node2);
        }

        if (this.transformReferenceSources)
        {
            // Snapshot copy of the owners currently being traversed; an empty list marks a node
            // reached without going through any reference.
            this.nodeReferenceStack.put(node2, new ArrayList<>(this.referenceStack));
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(final String nodeKey, final Node2 ownerNode, final Node2 node)
    {
        // Pushed before delegating so the stack already holds the owner when nested nodes are
        // entered.
        this.referenceStack.add(ownerNode);

        for (final ValidationVisitor visitor : this.visitors)
        {
            if (visitor instanceof KeyedNodeListener)
            {
                ((KeyedNodeListener) visitor).enter(nodeKey, ownerNode, node);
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
        // Insertion order keeps faults grouped in visitor order.
        final Map<NodeIdentity, Collection<Diagnostic>> compositeFaults = new LinkedHashMap<NodeIdentity, Collection<Diagnostic>>();
        for (final ValidationVisitor visitor : this.visitors)
        {
            storeResult(compositeFaults, visitor);
        }

        if (this.transformReferenceSources)
        {
            // Nodes whose recorded stack was empty, i.e. reached directly rather than through a
            // reference.
            final Collection<Node2> independantSources = new HashSet<>();
            for (final Map.Entry<Node2, List<Node2>> nodeRefsEntry : this.nodeReferenceStack.entrySet())
            {
                if (nodeRefsEntry.getValue().isEmpty())
                {
                    independantSources.add(nodeRefsEntry.getKey());
                }
            }

            final Map<NodeIdentity, Collection<Diagnostic>> processedCompositeFaults =  new LinkedHashMap<NodeIdentity, Collection<Diagnostic>>();
            for (final Map.Entry<NodeIdentity, Collection<Diagnostic>> nodesFaultsEntry : compositeFaults.entrySet())
            {
                // Faults stay on their own node when it is itself a direct source or was never
                // recorded, for instance when visited before the flag was set.
                if (independantSources.contains(nodesFaultsEntry.getKey().getNode()) || !this.nodeReferenceStack.containsKey(nodesFaultsEntry.getKey().getNode()))
                {
                    processedCompositeFaults.computeIfAbsent(nodesFaultsEntry.getKey(), k -> new ArrayList<Diagnostic>()).addAll(nodesFaultsEntry.getValue());
                }
                else
                {
                    // Walk from the innermost owner outwards so the nearest direct source receives
                    // the faults.
                    final List<Node2> reversedRefs = new ArrayList<>(this.nodeReferenceStack.get(nodesFaultsEntry.getKey().getNode()));
                    Collections.reverse(reversedRefs);
                    boolean found = false;
                    for (final Node2 refNode : reversedRefs)
                    {
                        if (independantSources.contains(refNode))
                        {
                            // Faults are appended to any already stored for this source, so when
                            // several referenced nodes map to the same source all diagnostics are
                            // kept.
                            processedCompositeFaults.computeIfAbsent(new NodeIdentity(refNode), k -> new ArrayList<Diagnostic>()).addAll(nodesFaultsEntry.getValue());
                            found = true;
                            break;
                        }
                    }

                    // No direct source in the chain: report on the original node.
                    if (!found)
                    {
                        processedCompositeFaults.put(nodesFaultsEntry.getKey(), nodesFaultsEntry.getValue());
                    }
                }
            }

            return processedCompositeFaults;
        }

        return compositeFaults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<VisitorValidationDescription> getValidationDescriptions()
    {
        final Collection<VisitorValidationDescription> compositeDescriptions = new ArrayList<VisitorValidationDescription>();

        for (final ValidationVisitor visitor : this.visitors)
        {
            compositeDescriptions.addAll(visitor.getValidationDescriptions());
        }

        return compositeDescriptions;
    }

    /**
     * @return {@code true} if reference sources must be transform into independant source.
     * If {@code true}, this visitor estimates which diagnostics must be reported on a referencing source node instead of the referenced destination node.
     */
    public boolean isTransformReferenceSources()
    {
        return this.transformReferenceSources;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Attribute attribute)
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            visitor.leave(attribute);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Node2 node2)
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            visitor.leave(node2);
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final String nodeKey, final Node2 ownerNode, final Node2 node)
    {
        for (final ValidationVisitor visitor : this.visitors)
        {
            if (visitor instanceof KeyedNodeListener)
            {
                ((KeyedNodeListener) visitor).leave(nodeKey, ownerNode, node);
            }
        }

        // Removes the first equal occurrence, not necessarily the last pushed; with the same owner
        // entered twice the order of the stack can shift.
        this.referenceStack.remove(ownerNode);

        return true;
    }

    /**
     * Configures if reference sources must be transform into independant source.
     * If {@code true}, this visitor will estimate which diagnostics must be reported on a referencing source node, instead of the referenced destination node.
     * @param transformReferenceSources the {@code boolean} flag
     */
    public void setTransformReferenceSources(final boolean transformReferenceSources)
    {
        this.transformReferenceSources = transformReferenceSources;
    }

    /**
     * Add visitors to some others
     * @param addedVisitors to add
     */
    public void addVisitors(final List<ValidationVisitor> addedVisitors)
    {
        if (this.visitors != null)
        {
            this.visitors.addAll(addedVisitors);
        }
    }

    private static void storeResult(final Map<NodeIdentity, Collection<Diagnostic>> compositeFaults, final ValidationVisitor visitor)
    {
        final Map<NodeIdentity, Collection<Diagnostic>> faults = visitor.getNodeFaults();

        for (final NodeIdentity node : faults.keySet())
        {
            final Collection<Diagnostic> nodeFaults = faults.get(node);
            // Null or empty entries are dropped, so nodes without faults never appear in the
            // result.
            if (nodeFaults != null && !nodeFaults.isEmpty())
            {
                // Copied so appending another visitor's faults never alters the visitor's own
                // collection.
                final Collection<Diagnostic> newNodeFaults = new ArrayList<Diagnostic>(nodeFaults);
                final Collection<Diagnostic> storedNodeFaults = compositeFaults.get(node);
                if (storedNodeFaults == null)
                {
                    compositeFaults.put(node, newNodeFaults);
                }
                else
                {
                    storedNodeFaults.addAll(newNodeFaults);
                }
            }
        }
    }

}
