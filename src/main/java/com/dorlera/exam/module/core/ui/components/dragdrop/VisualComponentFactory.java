/*
 * Builds a drag-and-drop canvas and its child components from a content node tree. The constructor
 * registers one VisualComponentMaker per node type (label, target, token, token source), each
 * given this factory so it can reach the shared configuration, locator and communicator fields.
 * makeCanvas initializes a DragDropCanvas and passes its COMPONENTS nodes to addComponents, which
 * dispatches each node to the maker for its type and adds the result to the parent. It then hands
 * the accumulated list to the canvas and computes its preferred size.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.services.ResourceLocator;
import com.dorlera.util.Validator;
import pearson.model2.Node2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class VisualComponentFactory
{
	private final LoggingService logger;
	private final Map<DragDropNodeType,VisualComponentMaker> componentMakers;
	/**
	 * Collects every component built by addComponents in build order and is given to the canvas by
	 * makeCanvas; nothing here clears it.
	 */
	private final List<VisualComponent> visualComponents;
	
	final ResourceLocator resourceLocator;
	final ResponseCommunicator responseCommunicator;	
	final RuntimeConfiguration runtimeConfiguration;

	public VisualComponentFactory(RuntimeConfiguration runtimeConfiguration, ResourceLocator resourceLocator,
			ResponseCommunicator responseCommunicator, LoggingService logger)
	{
		Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);
		Validator.requireNonNull("resourceLocator", resourceLocator);
		Validator.requireNonNull("responseCommunicator", responseCommunicator);
		Validator.requireNonNull("logger", logger);

		this.runtimeConfiguration = runtimeConfiguration;
		this.resourceLocator = resourceLocator;
		this.responseCommunicator = responseCommunicator;
		this.logger = logger;

		visualComponents = new ArrayList<VisualComponent>();

		componentMakers = new EnumMap<DragDropNodeType, VisualComponentMaker>(DragDropNodeType.class);
		componentMakers.put(DragDropNodeType.LABEL, new LabelComponentMaker(this));
		componentMakers.put(DragDropNodeType.TARGET, new TargetMaker(this));
		componentMakers.put(DragDropNodeType.TOKEN, new TokenMaker(this));
		componentMakers.put(DragDropNodeType.TOKEN_SOURCE, new TokenSourceFactory(this));
	}

	/**
	 * A null array adds nothing. Nodes are built and added to the parent and to the list in array
	 * order, and a type without a registered maker throws IllegalStateException.
	 */
	final void addComponents(TokenSource parent, Node2[] components)
	{
		Validator.requireNonNull("parent", parent);

		if (components == null)
		{
			return;
		}

		for (Node2 componentNode : components)
		{
			// Get the component type and build it.
			DragDropNodeType type = (DragDropNodeType) componentNode.getNodeType();
			logger.debug(String.format("Adding component id '%d' of type '%s'.", componentNode.getId(), type));

			VisualComponentMaker maker = componentMakers.get(type);
			
			if (maker == null)
			{
				throw new IllegalStateException(String.format("Unexpected node type [%s].", type));
			}
			
			VisualComponent component = maker.makeVisualComponent(parent, componentNode);

			logger.debug(String.format("component.getPreferredSize() = %s", component.getPreferredSize()));
			parent.addVisualComponent(component);

			// Add to list for later use, and move on to next component to build.
			visualComponents.add(component);
		}
	}

	/**
	 * The canvas is initialized before its children are added, and the preferred size is computed
	 * only after the component list is set.
	 */
	public final CanvasContainer makeCanvas(Node2 canvasNode)
	{
		Validator.requireNonNull("node", canvasNode);

		DragDropCanvas canvas = new DragDropCanvas();
		canvas.initialize(canvasNode, runtimeConfiguration, resourceLocator);

		// Add all components as defined in content map.
		addComponents(canvas, ((Node2[]) canvasNode.getAttribute(DragDropAttributeKey.COMPONENTS)));

		// Set the list of components retrieved to the canvas.
		canvas.setVisualComponents(visualComponents);

		canvas.calcPreferredSize();

		return canvas;
	}
}
