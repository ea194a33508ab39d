package pearson.dragdrop;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Token built from a content node, sized to the width of its containing well with the text wrapped
 * to fit.
 */
final class ContentToken
	extends Token
{
	/**
	 * The content node associated with this token.
	 */
	private final ContentNode node;

	/**
	 * The width of the container token well.
	 */
	private final int width;
	
	/**
	 * Saved bounds of the token.
	 */
	private Rectangle savedBounds;
	
	/**
	 * The token position as a sequential number.
	 */
	private int position;
	
	/**
	 * The font used for the token text, scaled by the zoom factor.
	 */
	private final Font font;
	
	/**
	 * Constructs a new content token from the provided content node.
	 * @param node The node.
	 * @param configuration The run-time configuration.
	 * @param width The width to fit the token to.
	 * @param font The font for the token text.
	 */
	ContentToken(ContentNode node, RuntimeConfiguration configuration, int width, final Font font) {
		this.node = node;
		this.width = width;
		this.font = font;
		setRuntimeConfiguration(configuration);
		// Pads the text 15 pixels on each side inside the token border; fitToWidth reads these
		// insets when computing height.
		getTextPane().setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
	}
	
	@Override
	protected final void applyBackgroundColor() {
		// With no background node the opacity is left unchanged; with a node but no colour the
		// token becomes transparent.
		ContentNode background = (ContentNode) node.getAttribute(AttributeKey.BACKGROUND);
		if (background == null) {
			return;
		}
		
		Color backgroundColor = (Color) background.getAttribute(AttributeKey.BACKGROUND_COLOR);
		if (backgroundColor != null) {
			setBackground(backgroundColor);
		}
		
		setOpaque((backgroundColor != null));
	}

	@Override
	protected final void applyBackgroundImage() {
	}

	@Override
	protected final void applyBorder() {
		ContentNode borderNode = (ContentNode) node.getAttribute(AttributeKey.BORDER_NODE);
		if (borderNode != null) {
			// The thickness is unboxed by the border constructor, so a border node without a
			// thickness fails here.
			Integer width = (Integer) borderNode.getAttribute(AttributeKey.BORDER_THICKNESS);
			Color borderColor = (Color) borderNode.getAttribute(AttributeKey.BORDER_COLOR);
			setBorder(new RoundedLineBorder(borderColor, width, true, 40));
		} else {
			// Tokens with no border node get a one-pixel grey rounded border with arc 40.
			setBorder(new RoundedLineBorder(Color.GRAY, 1, true, 40));
		}
	}

	@Override
	protected final void loadOriginalBounds() {
		// Width is fitted before scaling, so the original bounds stay unscaled and scaleBounds
		// derives the zoomed size from them.
		fitToWidth(width);
		scaleBounds();
	}
	
	@Override
	protected final void onConfigurationChanged() {
		super.onConfigurationChanged();
		
		StyledTextPane textPane = getTextPane();
        // The zoom factor is applied first, then the result is scaled for 96 DPI.
        textPane.setFont(DisplayUtils.scaleFontForDpi(DisplayUtils.scaleFont(font, getRuntimeConfiguration().getZoomFactor()), 96));
	}

	@Override
	protected final void applyZOrder() {
		setZOrder(4);
	}

	/**
	 * Constructs the component from the content model.
	 */
	@Override
	public final void buildComponentFromContentModel() {
		// The border is applied before the text and bounds, because fitToWidth subtracts the
		// border insets from the width.
		applyBorder();
		setText((String) node.getAttribute(AttributeKey.LIST_LABEL));
		loadOriginalBounds();
		applyBackgroundColor();
		applyZOrder();
		setIdent((String) node.getAttribute(AttributeKey.TOKEN_IDENT));
		// SEQUENCE is unboxed into the sequence, which TokenSequenceComparator uses to order
		// tokens.
		setSequence((Integer) node.getAttribute(AttributeKey.SEQUENCE));
	}

	public final void fitToWidth(int width) {
		/* Calculate available room for the label and resize. */
		Insets insets = getInsets();
		JTextPane textPane = getTextPane();
		// Height is left unbounded so the pane reports the height needed to wrap the text at this
		// width. Example: width 200 with left and right insets of 16 gives a text width of 168.
		Dimension sz = new Dimension(width - insets.right - insets.left, Integer.MAX_VALUE);
		textPane.setSize(sz);
		Dimension prefSz = textPane.getPreferredSize();
		
		/* Apply new bounds. */
		int boundsHeight = (int) Math.ceil(prefSz.getHeight()) + insets.top + insets.bottom;
		// Position is always 0,0; the well's layout places the token.
		Rectangle bounds = new Rectangle(0, 0, width, boundsHeight);
		setOriginalBounds(bounds);
		setBounds(bounds);
	}

	final Rectangle getSavedBounds() {
		return savedBounds;
	}

	final int getPosition() {
		return position;
	}

	final void setSavedBounds(Rectangle bounds) {
		this.savedBounds = bounds;
	}

	final void setPosition(int position) {
		this.position = position;
	}
}
