/*
 * Builds a plain Token from a content node with the factory's runtime configuration and resource
 * locator. The parent is checked but not used.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.util.Validator;
import pearson.model2.Node2;

final class TokenMaker implements VisualComponentMaker
{
	TokenMaker(final VisualComponentFactory factory)
	{
		this.factory = factory;
	}

	@Override
	public final VisualComponent makeVisualComponent(final TokenSource parent, final Node2 contentNode)
	{
		Validator.requireNonNull("parent",		parent);
		Validator.requireNonNull("node",		contentNode);

		VisualComponent component = null;

		// The holder and original source stay unset here; TokenSource.addVisualComponent fills
		// them in when the token is added.
		Token token = new Token();
		token.initialize(contentNode, factory.runtimeConfiguration, factory.resourceLocator);
		component = token;

		return component;
	}

	final VisualComponentFactory factory;
}
