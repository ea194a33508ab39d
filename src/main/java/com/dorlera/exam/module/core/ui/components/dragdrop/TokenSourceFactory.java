/*
 * Builds a nested token source from a content node. It initializes the source with the factory's
 * runtime configuration and resource locator and copies the parent's single-use setting. It then
 * adds the child components listed under the node and computes the preferred size.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.util.Validator;

import pearson.model2.Node2;

final class TokenSourceFactory
        implements VisualComponentMaker
{
    final   VisualComponentFactory  factory;

    TokenSourceFactory(VisualComponentFactory factory) {
        this.factory = factory;
    }

    @Override
    public final VisualComponent makeVisualComponent(TokenSource tokenSource, Node2 node2) {
        Validator.requireNonNull("node", node2);
        Validator.requireNonNull("parent", tokenSource);
        TokenSource nestedSource = new TokenSource();
        nestedSource.initialize(node2, factory.runtimeConfiguration, factory.resourceLocator);
        nestedSource.setSingleUseTokens(tokenSource.isSingleUseTokens());
        factory.addComponents(nestedSource, (Node2[]) node2.getAttribute(DragDropAttributeKey.COMPONENTS));
        nestedSource.calcPreferredSize();
        return nestedSource;
    }
}
