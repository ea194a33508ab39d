/*
 * Checks that each node of one reference type names, through a reference attribute, some node of
 * the listed target types whose name attribute holds an equal string. During traversal, enter only
 * sorts nodes into two lists: referencing nodes and candidate targets. The matching happens in
 * getNodeFaults, so a reference to a node that is entered later still resolves. Both lists keep
 * growing across traversals until clear is called.
 */
package com.dorlera.core.content.validation.visitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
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
 * A validation visitor that will reports if an invalid name reference is detected.<br>
 * An invalid name reference is a referenced string that doesn't equal any other string associated to the specified attribute.
 */
public final class InvalidNameReferenceVisitor implements ValidationVisitor
{
    /**
     * Shared key that ties the fault details built in getNodeFaults to the fault message published
     * in the validation description.
     */
    private static final String FAULT_KEY = InvalidNameReferenceVisitor.class.getSimpleName() + ".fault";

    /**
     * The three parameter names match the keys passed to FaultDetails when a fault is reported.
     */
    private static final FaultMessage MESSAGE_INFO = new FaultMessage(FAULT_KEY, Arrays.asList("referenceKey", "targetNameKey", "name"));

    private final Attribute referenceKey;
    private final Attribute targetNameKey;
    private final NodeType2 referenceNodeType;
    private final Collection<NodeType2> targetNodeTypes;
    /**
     * Nodes whose type equals the reference type; each is checked on every getNodeFaults call.
     */
    private final Collection<Node2> rules = new ArrayList<Node2>();
    /**
     * Candidate targets; only their target-name attribute is compared against references.
     */
    private final Collection<Node2> responseNodes = new ArrayList<Node2>();
    private final String message;

    /**
     * Initialises an invalid name reference visitor
     * @param referenceNodeType node type concerned by visitor
     * @param referenceKey attribute of node type
     * @param targetNodeTypes list of node type for the value
     * @param targetNameKey the target name key attribute.
     * @param message the message to display
     */
    public InvalidNameReferenceVisitor(final NodeType2 referenceNodeType, final Attribute referenceKey, final Collection<NodeType2> targetNodeTypes, final Attribute targetNameKey, final String message)
    {
        super();
        this.targetNameKey = targetNameKey;
        this.referenceKey = referenceKey;
        this.referenceNodeType = referenceNodeType;
        this.targetNodeTypes = targetNodeTypes;
        this.message = message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
       this.rules.clear();
       this.responseNodes.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean enter(final Node2 node2)
    {
        // A node counts as a target only when its type both allows the name attribute and is
        // listed; the same node may also be recorded as a referencing node below.
        if (node2.getNodeType().isAttributeAllowed(this.targetNameKey) && this.targetNodeTypes.contains(node2.getNodeType()))
        {
            this.responseNodes.add(node2);
        }

        if (this.referenceNodeType.equals(node2.getNodeType()))
        {
            this.rules.add(node2);
        }

        return true;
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
    @Override
    public Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults()
    {
        // Rebuilt on every call from the two lists, so repeated calls give the same faults as long
        // as no node is added.
        final Map<NodeIdentity, Collection<Diagnostic>> result = new HashMap<NodeIdentity, Collection<Diagnostic>>();
        for (final Node2 targetNode : this.rules)
        {
            // A node without the reference attribute is never reported. The value is expected to
            // be a String, and the cast throws ClassCastException otherwise.
            if (targetNode.getAttribute(this.referenceKey) != null)
            {
                final String name = (String) targetNode.getAttribute(this.referenceKey);
                boolean found = false;
                // Linear search, so the check costs referencing nodes times targets; a target
                // whose name is null never matches.
                for (final Node2 resultNode : this.responseNodes)
                {
                    if (name.equals(resultNode.getAttribute(this.targetNameKey)))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    // For example, with message Unknown section and a reference to summary when
                    // the targets are named intro and outro, the text becomes Unknown section
                    // 'summary'.
                    final String msg = this.message + " '" + name + "'";
                    final FaultDetails details = new FaultDetails(FAULT_KEY, msg, "referenceKey", this.referenceKey, "targetNameKey", this.targetNameKey, "name", name);
                    // One ERROR fault per node, pointing at the reference attribute and at the
                    // referencing node itself.
                    result.put(new NodeIdentity(targetNode), Arrays.<Diagnostic>asList(new Fault(Severity.ERROR, details, Arrays.asList(this.referenceKey), Arrays.asList(targetNode))));
                }

            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<VisitorValidationDescription> getValidationDescriptions()
    {
        final Collection<VisitorValidationDescription> result = new ArrayList<VisitorValidationDescription>();
        final VisitorValidationDescription vvd = new VisitorValidationDescription(this.referenceNodeType,
                new ValidationDescription("Must reference a node with a matching " + this.targetNameKey + " of the following node types " + this.targetNodeTypes,
                Arrays.asList(MESSAGE_INFO), this.referenceKey));
        result.add(vvd);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Node2 node2)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean leave(final Attribute attribute)
    {
        return true;
    }

}
