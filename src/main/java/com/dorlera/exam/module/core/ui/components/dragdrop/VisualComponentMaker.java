package com.dorlera.exam.module.core.ui.components.dragdrop;

import pearson.model2.Node2;

/**
 * One implementation per node type, looked up by the factory.
 */
interface VisualComponentMaker
{
	/**
	 * Creates a component based on the specified node.
	 * @param parent Parent token source.
	 * @param node Node specifying the component usage.
	 * @return component made.
	 */
	VisualComponent makeVisualComponent(TokenSource parent, Node2 node);
}
