package pearson.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.DragDropCanvas;
import com.dorlera.exam.module.core.ui.components.dragdrop.DragLayer;
import com.dorlera.exam.module.core.ui.components.dragdrop.VisualComponent;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;
import com.dorlera.exam.module.services.ResourceLocator;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import pearson.model2.Node2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Responsible for component construction for {@link OrderedListComponent}s.
 *
 */
final class ComponentFactory
{
	/**
	 * A list of visual components.
	 */
	private final List<VisualComponent> visualComponents;
	
	/**
	 * The wells and labels to be added to the canvas.
	 */
	private final List<VisualComponent> canvasComponents;
	
	/**
	 * The resource locator.
	 */
	private final ResourceLocator resourceLocator;
	
	/**
	 * The vue configuration.
	 */
	private final RuntimeConfiguration runtimeConfiguration;
	
	/**
	 * The font to use for the labels and tokens.
	 */
	private final Font font;
	
	/**
	 * Constructs a new component factory to create components from the provided
	 * information.
	 * 
	 * @param resourceLocator The resource locator.  Must not be {@code null}.
	 * @param runtimeConfiguration The Vue configuration.  Must not be {@code null}.
	 * @param font The font to use for the various components.  Must not be {@code null}.
	 */
	ComponentFactory(
		@Nonnull ResourceLocator resourceLocator,
		@Nonnull RuntimeConfiguration runtimeConfiguration,
		@Nonnull Font font) {
		this.resourceLocator = resourceLocator;
		this.runtimeConfiguration = runtimeConfiguration;
		this.font = font;
		// Labels and wells are added to the canvas directly, while tokens are only registered as
		// visual components; tokens are placed inside wells instead.
		canvasComponents = new ArrayList<>(4);
		visualComponents = new ArrayList<>(32);
	}

	/**
	 * Creates a canvas rendering component using the provided drag layer.
	 * 
	 * @param rootNode The list node from the content model.  Must not be {@code null}.
	 * @param glassPane The drag layer.  Must not be {@code null}.
	 * @return The canvas.  Never {@code null}. 
	 */
	final DragDropCanvas createCanvas(@Nonnull ContentNode rootNode
			, @Nonnull DragLayer glassPane) {
		DragDropCanvas canvas = new DragDropCanvas(glassPane);
		
		Node2 canvasNode = new Node2(DragDropNodeType.CANVAS);
		ContentNode background = (ContentNode) rootNode.getAttribute(AttributeKey.BACKGROUND);
		if (background != null) {
			Color backgroundColor = (Color) background.getAttribute(AttributeKey.BACKGROUND_COLOR);
			if (backgroundColor != null) {
				canvasNode.setAttribute(DragDropAttributeKey.BACKGROUND_COLOR, backgroundColor);
			}
		}
		
		// The canvas copies only the root node's background colour, and only when both the
		// background node and its colour are present.
		canvas.initialize(canvasNode, runtimeConfiguration, resourceLocator);
		return canvas;
	}
	
	/**
	 * Creates a token source from the given parameters.
	 * 
	 * @param wellNode The content model for the token source.  Must not be {@code null}.
	 * @return The token well.  Never {@code null}.
	 */
	final TokenWell createTokenWell(@Nonnull ContentNode wellNode) {
		// The label is created first, so it is registered ahead of its well in both lists.
		ListLabel title = createLabel(wellNode);
		
		TokenWell well = new TokenWell(wellNode, runtimeConfiguration, title);
		well.buildComponentFromContentModel();
		visualComponents.add(well);
		canvasComponents.add(well);
		
		return well;
	}
	
	/**
	 * Creates a token source from the given parameters.  In the content model, this is referred
	 * to as a "well".
	 * 
	 * @param wellNode The content model for the token source.  Must not be {@code null}.
	 * @return The token well.  Never {@code null}.
	 */
	final TokenWell createWell(@Nonnull ContentNode wellNode) {
		// Does the same as createTokenWell.
		ListLabel title = createLabel(wellNode);
		
		TokenWell well = new TokenWell(wellNode, runtimeConfiguration, title);
		well.buildComponentFromContentModel();
		visualComponents.add(well);
		canvasComponents.add(well);
		
		return well;
	}

	/**
	 * Creates a list label from the provided content.
	 * 
	 * @param listNode The list node.  Must not be {@code null}.
	 * @return The list label or {@code null} if no title specified in the content.
	 */
	private ListLabel createLabel(@Nonnull final ContentNode listNode) {
		/* Does the list have a title? */
		Object title = listNode.getAttribute(AttributeKey.LIST_LABEL);
		/* No title specified. */
		if (title == null) {
			return null;
		}
		
		/* Create the title specified. */
		ListLabel listLabel = new ListLabel(listNode, runtimeConfiguration, font);
		listLabel.buildComponentFromContentModel();
		visualComponents.add(listLabel);
		canvasComponents.add(listLabel);
		
		return listLabel;
	}

	/**
	 * Creates tokens for the provided nodes, adding them to the provided well.
	 * 
	 * @param tokens The list of token nodes.  Must not be {@code null}.
	 * @param well The well to place the token in.  Must not be {@code null}.
	 * @return The list of tokens, sorted according to their sequence. 
	 */
	final List<ContentToken> createTokens(
		@Nonnull ContentNode[] tokens
		, @Nonnull TokenWell well) {
		/* Configure the tokens, ordering as we go. */
		List<ContentToken> wellTokens = new ArrayList<>();
		
		if (tokens.length > 0) {
			for (ContentNode node : tokens) {
				/* Token node. */
				ContentToken option = new ContentToken(node,
						runtimeConfiguration,
						well.getWidth(),
						font);
				
				option.buildComponentFromContentModel();
				wellTokens.add(option);
				visualComponents.add(option);
			}
		}
		
		/* We want the tokens ordered and they aren't necessarily at this point. */
		Collections.sort(wellTokens, new TokenSequenceComparator());
		
		for (ContentToken token : wellTokens) {
			well.addVisualComponent(token);
		}
		
		return wellTokens;
	}

	/**
	 * Pushes all components to the canvas and registers for the list of {@link VisualComponent}s.
	 * 
	 * @param canvas The drag-drop canvas.  Must not be {@code null}.
	 */
	final void populateCanvas(@Nonnull DragDropCanvas canvas) {
		/* Set the components and preferred size. */
		for (VisualComponent component : canvasComponents) {
			canvas.addVisualComponent(component);
		}
		// The preferred size is computed after every component has been added.
		canvas.calcPreferredSize();

		canvas.setInputEnabled(true);
		canvas.setVisualComponents(visualComponents);
	}
}
