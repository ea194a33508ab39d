package pearson.dragdrop;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.dragdrop.Label;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * The list label, shown as the title of a token well.
 *
 */
final class ListLabel
	extends Label
{
	/**
	 * The list node from content model.
	 */
	private final ContentNode node;
	
	/**
	 * The font for the label text, scaled by the zoom factor.
	 */
	private final Font font;
	
	/**
	 * Constructs a new list label for the given content node.
	 * @param listNode The list node.
	 * @param configuration The run-time configuration.
	 * @param font The font for the label text.
	 */
	ListLabel(ContentNode listNode, RuntimeConfiguration configuration, final Font font) {
		this.node = listNode;
		this.font = font;
		// Throws NullPointerException when the node has no LIST_LABEL; createLabel checks for the
		// label first.
		setName(listNode.getAttribute(AttributeKey.LIST_LABEL).toString());
		setRuntimeConfiguration(configuration);
		// Padding is 10 pixels on each side, which layoutAt counts in the label height.
		getTextPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	@Override
	protected final void applyBackgroundColor() {
		/* Do nothing. */
	}

	@Override
	protected final void applyBackgroundImage() {
		/* Do nothing. */
	}

	@Override
	protected final void applyBorder() {
		/* Do nothing. */
	}

	@Override
	protected final void loadOriginalBounds() {
		/* Fetch content coordinates. */
		int xCoord = ((Integer) node.getAttribute(AttributeKey.X_COORD)).intValue();
		int yCoord = ((Integer) node.getAttribute(AttributeKey.Y_COORD)).intValue();
		int width = ((Integer) node.getAttribute(AttributeKey.WIDTH)).intValue();
		layoutAt(xCoord, yCoord, width);
		// The bounds from layoutAt, with a text-fitted height, become the unscaled original
		// bounds.
		setOriginalBounds(getBounds());
		scaleBounds();
	}
	
	@Override
	protected final void onConfigurationChanged() {
		super.onConfigurationChanged();
		
		StyledTextPane textPane = getTextPane();
        textPane.setFont(DisplayUtils.scaleFontForDpi(DisplayUtils.scaleFont(font, getRuntimeConfiguration().getZoomFactor()), 96));
        // Alignment is reapplied whenever the configuration changes.
        updateConstraints();
	}

	@Override
	protected final void applyZOrder() {
		setZOrder(4);
	}

	/**
	 * Builds the component from the content model.
	 */
	@Override
	public final void buildComponentFromContentModel() {
		/* Set the text. */
		String text = (String) node.getAttribute(AttributeKey.LIST_LABEL);
		setText(text);
		// Must follow setText, since the alignment covers only the text already present.
		updateConstraints();
		
		/* Bounds. */
		loadOriginalBounds();
		
		/* Z-order. */
		applyZOrder();
	}
	
	/**
	 * Centers the text.
	 */
	private void updateConstraints() {
		StyledDocument document = getTextPane().getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		// Replace is false, so centring merges with any existing paragraph attributes.
		document.setParagraphAttributes(0, document.getLength(), center, false);
	}
	
	/**
	 * Lays out the label at the given position and width, with a height that
	 * fits the text.
	 * @param x The x-coordinate of the label.
	 * @param y The y-coordinate of the label.
	 * @param width The width of the label.
	 */
	final void layoutAt(int x, int y, int width) {
		/* Calculate total height of the listLabel. */
		Insets insets = getInsets();
		JTextPane textPane = getTextPane();
		// Example: width 300 with 10-pixel insets on each side leaves 280 for the text.
		Dimension sz = new Dimension(width - insets.right - insets.left,
				Integer.MAX_VALUE);
		textPane.setSize(sz);
		Dimension prefSz = textPane.getPreferredSize();
		int height = (int) Math.ceil(prefSz.getHeight()) + insets.top + insets.bottom;
		
		/* Apply new bounds. */
		setBounds(new Rectangle(x, y, width, height));
	}
        
	@Override
	public final void scaleBounds() {
		RuntimeConfiguration configuration = getRuntimeConfiguration();
		Rectangle bounds = getOriginalBounds();
		// Only x, y and width are scaled; layoutAt recomputes the height from the text, so the
		// scaled font sets the height.
		Rectangle newBounds = new Rectangle(configuration.scale(bounds.x),
				configuration.scale(bounds.y),
				configuration.scale(bounds.width),
				bounds.height);
		
		layoutAt(newBounds.x, newBounds.y, newBounds.width);
	}
}
