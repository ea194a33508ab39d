/*
 * Provides the base Swing layered pane for drag-and-drop visual components, configured from a
 * content node. initialize stores the node, runtime configuration and resource locator, then calls
 * the subclass's buildComponentFromContentModel, which can use the protected apply and load
 * helpers to read background color, background image, border, bounds and z order from the node.
 * Contents sit in a component pane on COMPONENT_LAYER above an optional cropped background image
 * label on BACKGROUND_LAYER, and doLayout fits both into the area inside the border. Bounds are
 * kept both as given in the content map and as scaled by the runtime configuration.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.content.RuntimeConfiguration.ColorCategory;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.services.ResourceLocator;
import com.dorlera.util.Validator;
import pearson.model2.Node2;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public abstract class VisualComponent extends JLayeredPane
{
	/**
	 * The background label is added at DEFAULT_LAYER and the component pane at 1, so DROP_LAYER at
	 * 2 stacks above both.
	 */
	public static final Integer BACKGROUND_LAYER = DEFAULT_LAYER;
	public static final Integer COMPONENT_LAYER = 1;
	public static final Integer DROP_LAYER = 2;

	// Background image fields for scaled background, if needed.
	private Image backgroundImage;
	/**
	 * Set and cleared together with backgroundImage, so doLayout can read the image whenever this
	 * label exists.
	 */
	private JLabel backgroundLabel;

	// The pane holding the component contents.
	private JComponent componentPane;

	// The node containing the content map content.
	private Node2 contentNode;

	private Rectangle originalBounds; // Bounds as specified in content map.

	/**
	 * Stored by initialize before buildComponentFromContentModel runs; the apply helpers and
	 * scaleBounds need them set.
	 */
	private ResourceLocator resourceLocator;
	private RuntimeConfiguration runtimeConfiguration;

	// Z order of component; 0 when not specified.
	private int zOrder;

	/**
	 * Starts transparent; applyBackgroundColor makes it opaque only when a color is given.
	 */
	protected VisualComponent()
	{
		setOpaque(false);
	}

	/**
	 * A missing color sets the background to null and turns opacity back off.
	 */
	protected void applyBackgroundColor()
	{
		// Check for background color.
		Color background = (Color) contentNode.getAttribute(DragDropAttributeKey.BACKGROUND_COLOR);

		setBackground(background);
		setOpaque(background != null);
	}

	/**
	 * Without the attribute nothing changes. Otherwise the file is found through the resource
	 * locator, read whole, turned into an icon and scaled by the runtime configuration; a missing
	 * file or read failure becomes a RuntimeException naming the ident. The crop in
	 * setBackgroundImage uses the current inner area, so bounds and border should be set before
	 * this call.
	 */
	protected void applyBackgroundImage()
	{
		// Check for background image.
		String backgroundIdent = (String) contentNode.getAttribute(DragDropAttributeKey.BACKGROUND_IMAGE_IDENT);
        
		if (backgroundIdent != null)
		{
			File backgroundFile = resourceLocator.findFile(backgroundIdent);
			
			if (backgroundFile == null)
			{
				throw new RuntimeException(String.format("Unable to locate image resource '%s'.", backgroundIdent));
			}

			byte[] imageBytes;
			
			try
			{
				imageBytes = Files.readAllBytes(backgroundFile.toPath());
			}
			catch (IOException ex)
			{
				throw new RuntimeException(String.format("Unable to load image resource '%s'.", backgroundIdent));
			}
            
			ImageIcon imageIcon = DisplayUtils.createImageIcon(imageBytes);

			imageIcon = runtimeConfiguration.scaleImageIcon(imageIcon);

			setBackgroundImage(imageIcon.getImage());
		}
	}

	/**
	 * Each side width is scaled by the runtime configuration; the color is read with
	 * getRawAttribute and falls back to the configuration's BORDER color.
	 */
	protected void applyBorder()
	{
		// Check for border.
		Node2 border = (Node2) contentNode.getAttribute(DragDropAttributeKey.BORDER);

		if (border != null)
		{
			Integer top = runtimeConfiguration.scale((Integer) border.getAttribute(DragDropAttributeKey.BORDER_TOP));
			Integer left = runtimeConfiguration.scale((Integer) border.getAttribute(DragDropAttributeKey.BORDER_LEFT));
			Integer bottom = runtimeConfiguration.scale((Integer) border.getAttribute(DragDropAttributeKey.BORDER_BOTTOM));
			Integer right = runtimeConfiguration.scale((Integer) border.getAttribute(DragDropAttributeKey.BORDER_RIGHT));

			// Get color if set. Otherwise, perform default.
			Color color = (Color) border.getRawAttribute(DragDropAttributeKey.BORDER_COLOR);

			if (color == null)
			{
				color = runtimeConfiguration.getColor(ColorCategory.BORDER);
			}

			setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, color));
		}
	}

	/**
	 * X, Y, WIDTH and HEIGHT must all be present, since they are unboxed into the Rectangle
	 * constructor, and the scaled result becomes the actual bounds.
	 */
	protected void loadOriginalBounds()
	{
		Integer x = (Integer) contentNode.getAttribute(DragDropAttributeKey.X);
		Integer y = (Integer) contentNode.getAttribute(DragDropAttributeKey.Y);
		Integer width = (Integer) contentNode.getAttribute(DragDropAttributeKey.WIDTH);
		Integer height = (Integer) contentNode.getAttribute(DragDropAttributeKey.HEIGHT);

		originalBounds = new Rectangle(x, y, width, height);

		scaleBounds();
	}

	/**
	 * Called only when a runtime configuration replaces one that was already set.
	 */
	protected abstract void onConfigurationChanged();

	/**
	 * A missing attribute leaves the z order at 0 through setZOrder.
	 */
	protected void applyZOrder()
	{
		// Check for Z order.
		Integer zOrder = (Integer) contentNode.getAttribute(DragDropAttributeKey.Z_ORDER);

		setZOrder(zOrder);
	}

	/**
	 * Creates the implementation-specific component contents.
	 */
	public abstract void buildComponentFromContentModel();

	/**
	 * The component pane fills the inner area, meaning the bounds minus insets such as the border.
	 * The background label starts at the inner origin and takes the smaller of image and area in
	 * each direction, e.g. a 300x200 image in a 250x400 area gives a 250x200 label.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();

		Rectangle contentBounds = SwingUtilities.calculateInnerArea(this, null);

		if (componentPane != null)
		{
			// Resize and position the pane based on the content bounds for the current
			// class.
			componentPane.setBounds(contentBounds);
		}

		if (backgroundLabel != null)
		{
			// Calculate the sizes of the background image.
			int width = Math.min(backgroundImage.getWidth(null), contentBounds.width);
			int height = Math.min(backgroundImage.getHeight(null), contentBounds.height);

			// Resize and position the background label within the content bounds.
			backgroundLabel.setBounds(contentBounds.x, contentBounds.y, width, height);
		}
	}

	/**
	 * Created and added on first call, so subclasses can override createComponentPane to supply a
	 * different pane type.
	 */
	public JComponent getComponentPane()
	{
		if (componentPane == null)
		{
			setComponentPane(createComponentPane());
		}

		return componentPane;
	}

	public Node2 getContentNode()
	{
		return contentNode;
	}

	protected JComponent createComponentPane()
	{
		return new JLayeredPane();
	}

	public Rectangle getOriginalBounds()
	{
		return originalBounds;
	}

	public ResourceLocator getResourceLocator()
	{
		return resourceLocator;
	}

	public RuntimeConfiguration getRuntimeConfiguration()
	{
		return runtimeConfiguration;
	}

	public int getZOrder()
	{
		return zOrder;
	}
	
	/**
	 * On a first call the runtime configuration has no predecessor, so onConfigurationChanged is
	 * not triggered; the build runs only after all three values are stored.
	 */
	public void initialize(Node2 contentNode, RuntimeConfiguration runtimeConfiguration, ResourceLocator resourceLocator)
	{
		setContentNode(contentNode);
		setRuntimeConfiguration(runtimeConfiguration);
		setResourceLocator(resourceLocator);
		buildComponentFromContentModel();
	}

	/**
	 * Each coordinate and dimension is scaled separately; originalBounds must already be set.
	 */
	public void scaleBounds()
	{
		setBounds(
				runtimeConfiguration.scale(originalBounds.x),
				runtimeConfiguration.scale(originalBounds.y),
				runtimeConfiguration.scale(originalBounds.width),
				runtimeConfiguration.scale(originalBounds.height));
	}

	/**
	 * Any current label is removed first, so passing null only clears the image. A new image is
	 * cropped from its top-left corner to the inner area, e.g. 800x600 into a 400x300 area keeps
	 * the 400x300 top-left part.
	 */
	public void setBackgroundImage(Image backgroundImage)
	{
		if (this.backgroundImage != null)
		{
			remove(backgroundLabel);
			backgroundLabel = null;
			this.backgroundImage = null;
		}

		if (backgroundImage != null)
		{
			Rectangle contentBounds = SwingUtilities.calculateInnerArea(this, null);

			int width = Math.min(backgroundImage.getWidth(null), contentBounds.width);
			int height = Math.min(backgroundImage.getHeight(null), contentBounds.height);

			// Create a cropped image to avoid creating a label larger than the virtual
			// canvas.
			this.backgroundImage = createImage(new FilteredImageSource(
					backgroundImage.getSource(), new CropImageFilter(0, 0, width, height)));

			backgroundLabel = new JLabel();
			backgroundLabel.setIcon(new ImageIcon(this.backgroundImage));
			backgroundLabel.setOpaque(false);
			add(backgroundLabel, BACKGROUND_LAYER);
		}
	}

	/**
	 * The pane is made transparent, named and added on COMPONENT_LAYER, where doLayout later sizes
	 * it.
	 */
	protected final void setComponentPane(JComponent componentPane)
	{
		Validator.requireNonNull("componentPane", componentPane);
		this.componentPane = componentPane;
		this.componentPane.setOpaque(false);
		this.componentPane.setName("ComponentPane");
		add(this.componentPane, COMPONENT_LAYER);
	}

	public void setContentNode(Node2 contentNode)
	{
		Validator.requireNonNull("contentNode", contentNode);
		this.contentNode = contentNode;
	}

	protected final void setOriginalBounds(Rectangle originalBounds)
	{
		// Make a copy in case it is modified outside.
		this.originalBounds = new Rectangle(originalBounds);
	}

	public void setResourceLocator(ResourceLocator resourceLocator)
	{
		Validator.requireNonNull("resourceLocator", resourceLocator);
		this.resourceLocator = resourceLocator;
	}
	
	/**
	 * Only when replacing an earlier configuration does this set the component orientation from
	 * isLTRText and call onConfigurationChanged; a first assignment leaves orientation unchanged.
	 */
	public void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration)
	{
		Validator.requireNonNull("runtimeConfiguration", runtimeConfiguration);

		boolean previousRelevant = this.runtimeConfiguration != null;
		this.runtimeConfiguration = runtimeConfiguration;

		if (previousRelevant)
		{
			setComponentOrientation(runtimeConfiguration.isLTRText()
					? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);

			onConfigurationChanged();
		}
	}

	/**
	 * Null is stored as 0.
	 */
	public void setZOrder(Integer zOrder)
	{
		this.zOrder = (zOrder == null) ? 0 : zOrder;
	}

	/**
	 * Gives the simple class name and the hash code in hex.
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + '@' + Integer.toHexString(hashCode());
	}
}
