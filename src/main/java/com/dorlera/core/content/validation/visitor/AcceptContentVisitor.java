/*
 * Gathers, for every node entered during a traversal, the diagnostics that the node's own type
 * reports on its content, on each direct child and on each attribute value. It keeps them per node
 * identity until clear is called. All other callbacks just return true so the traversal continues,
 * and no validation descriptions are published.
 */
package com.dorlera.core.content.validation.visitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

/**
 * The AcceptContentVisitor is the visitor used to determine whether the content is accepted by a node type.
 */
public final class AcceptContentVisitor implements ValidationVisitor
{
    /**
     * Filled only by enter(Node2) and emptied only by clear, so results from an earlier traversal
     * stay here until clear runs.
     */
    private final Map<NodeIdentity, Collection<Diagnostic>> allFaults = new HashMap<NodeIdentity, Collection<Diagnostic>>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        this.allFaults.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(Node2 node2)
    {
        // The collection returned by the content check is extended in place with the child and
        // attribute diagnostics gathered below.
        Collection<Diagnostic> result = node2.getNodeType().acceptContent(node2);

        for (Node2 child : node2.getChildren())
        {
            result.addAll(node2.getNodeType().acceptChild(node2, child));
        }

        for (Map.Entry<Attribute, Object> atttibuteEntry: node2.getAttributes().entrySet())
        {
            result.addAll(node2.getNodeType().acceptAttribute(node2, atttibuteEntry.getKey(), atttibuteEntry.getValue()));
        }

        // An entry is stored even when nothing was found, and a node entered again under an equal
        // identity replaces its earlier list.
        this.allFaults.put(new NodeIdentity(node2), result);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(Attribute attribute)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults()
    {
        // Read-only view over the live map, so it reflects later enter and clear calls.
        return Collections.unmodifiableMap(this.allFaults);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<VisitorValidationDescription> getValidationDescriptions()
    {
        return Collections.<VisitorValidationDescription>emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(Node2 node2)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(Attribute attribute)
    {
        return true;
    }
}
