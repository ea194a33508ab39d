package com.dorlera.core.content.validation.visitor;

import java.util.Collection;
import java.util.Map;

import pearson.model2.Diagnostic;
import pearson.model2.NodeIdentity;
import pearson.tree.NodeListener;

/**
 * A tree listener that gathers data during traversal and reports per-node diagnostics afterwards;
 * clear resets it for another pass.
 */
public interface ValidationVisitor extends NodeListener
{
	void clear();
	Map<NodeIdentity, Collection<Diagnostic>> getNodeFaults();
	Collection<ValidationVisitor$VisitorValidationDescription> getValidationDescriptions();
}
