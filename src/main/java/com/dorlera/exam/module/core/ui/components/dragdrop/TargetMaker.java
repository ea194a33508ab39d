/*
 * Builds a Target from a content node, initialising it with the factory's runtime configuration
 * and resource locator. The parent is checked but not otherwise used.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.util.Validator;
import pearson.model2.Node2;

final class TargetMaker implements VisualComponentMaker
{
	TargetMaker(final VisualComponentFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public final VisualComponent makeVisualComponent(final TokenSource parent, final Node2 contentNode)
	{
		Validator.requireNonNull("parent",		parent);
		Validator.requireNonNull("node",		contentNode);

		VisualComponent component = null;

		Target target = new Target();
		target.initialize(contentNode, factory.runtimeConfiguration, factory.resourceLocator);
		// The communicator is wired here because the target's drops and pickups report responses
		// through it.
		target.setResponseCommunicator(factory.responseCommunicator);
		component = target;

		return component;
	}

	final VisualComponentFactory factory;
}
