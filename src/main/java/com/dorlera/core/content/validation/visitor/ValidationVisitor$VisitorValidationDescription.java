package com.dorlera.core.content.validation.visitor;

import pearson.model2.NodeType2;
import pearson.validation4.ValidationDescription;

/**
 * Pairs a node type with the description of the rule applied to nodes of that type.
 */
public final class ValidationVisitor$VisitorValidationDescription
{
	private final ValidationDescription description;
	private final NodeType2 type;

	public ValidationVisitor$VisitorValidationDescription(final NodeType2 type,
			final ValidationDescription description)
	{
		this.description = description;
		this.type = type;
	}
	
	public final ValidationDescription getDescription()
	{
		return this.description;
	}
	
	public final NodeType2 getType()
	{
		return this.type;
	}
}
