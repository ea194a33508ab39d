/*
 * Builds a Label for a node, rejecting a null parent or node, and initializes it with the
 * factory's runtime configuration and resource locator; the parent is only checked.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.util.Validator;
import pearson.model2.Node2;

final class LabelComponentMaker implements VisualComponentMaker
{
	final VisualComponentFactory factory;

	LabelComponentMaker(VisualComponentFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public final VisualComponent makeVisualComponent(TokenSource parent, Node2 node)
	{
		Validator.requireNonNull("parent", parent);
		Validator.requireNonNull("node", node);

		Label component = new Label();
		component.initialize(node, factory.runtimeConfiguration, factory.resourceLocator);
		
		return component;
	}
}
