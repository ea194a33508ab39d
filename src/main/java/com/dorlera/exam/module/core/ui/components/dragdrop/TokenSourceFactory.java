package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.util.Validator;

import pearson.model2.Node2;

/**
 * Builds nested token sources from content nodes.
 */
final class TokenSourceFactory
        implements VisualComponentMaker
{
    final   VisualComponentFactory  factory;

    TokenSourceFactory(VisualComponentFactory factory0) {
        factory = factory0;
    }

    @Override
    public final VisualComponent makeVisualComponent(TokenSource tokenSource, Node2 node2) {
        Validator.requireNonNull("node", node2);
        Validator.requireNonNull("parent", tokenSource);
        TokenSource tokenSource0 = new TokenSource();
        tokenSource0.initialize(node2, factory.runtimeConfiguration, factory.resourceLocator);
        // A nested source copies the single-use setting from its parent source.
        tokenSource0.setSingleUseTokens(tokenSource.isSingleUseTokens());
        factory.addComponents(tokenSource0, (Node2[]) node2.getAttribute(DragDropAttributeKey.COMPONENTS));
        // Preferred size is computed only after the children from the COMPONENTS attribute are
        // added.
        tokenSource0.calcPreferredSize();
        return tokenSource0;
    }
}
