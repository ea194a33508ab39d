package pearson.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.core.ui.components.dragdrop.TokenSource;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Rectangle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Token well container.
 * 
 */
final class TokenWell
	extends TokenSource
        implements TokenClickListener
{
	/**
	 * The content node for this well.
	 */
	private final ContentNode node;

	/**
	 * The scroll pane containing the token panel. 
	 */
	private JScrollPane scrollPane;
	
	/**
	 * The title for this well.  If there is no title this proeprty will be
	 * {@code null}.
	 */
	private final ListLabel title;

	/**
	 * Constructs a new token well from the provided details.
	 * 
	 * @param node The content node to build from.  Must not be {@code null}.
	 * @param configuration The run-time configuration for the parent.
	 * @param title The title for this list.  This parameter may be {@code null}.
	 */
	TokenWell(ContentNode node
			, RuntimeConfiguration configuration
			, @Nullable ListLabel title) {
		this.node = node;
		this.title = title;
		setRuntimeConfiguration(configuration);
	}
        
	/**
	 * Invokes {@link #updatePreferredSize()} and {@link #revalidateLater()},
	 * shifting component positions around as necessary.
	 */
	public final void adjustForTokens() {
		// The preferred size is updated first so that shifting and revalidation see the new token
		// extent. The scroll to the token is queued and so runs after these revalidations.
		updatePreferredSize();
		shiftTokens();
		revalidateLater();
		revalidate();
		// The scroll pane is revalidated as well, so its scroll bar reflects the new preferred
		// size.
		scrollPane.revalidate();
	}

	/**
	 * Updates the component preferred size based on the calculated token list 
	 * model preferred size.
	 */
	final void updatePreferredSize() {
	        JComponent holder = this.getComponentPane();
		// Assumes the position manager is an AbstractTokenPositionManager; any other type throws
		// ClassCastException.
		holder.setPreferredSize(((AbstractTokenPositionManager) getPositionManager()).calculatePreferredSize());
	}

	/**
	 * Queues a {@link ScrollToTokenTask} for this well on the event dispatch thread.
	 */
	final void revalidateLater() {
		SwingUtilities.invokeLater(new ScrollToTokenTask(this));
	}

	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.common.AbstractVisualComponent#applyBackgroundColor()
	 */
	@Override
	protected final void applyBackgroundColor() {
		ContentNode background = (ContentNode) node.getAttribute(AttributeKey.BACKGROUND);
		if (background == null) {
			return;
		}
		
		Color backgroundColor = (Color) background.getAttribute(AttributeKey.BACKGROUND_COLOR);
		if (backgroundColor != null) {
			setBackground(backgroundColor);
		}
		
		// A background node with no colour makes the well transparent.
		setOpaque((backgroundColor != null));
	}

	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.common.AbstractVisualComponent#applyBackgroundImage()
	 */
	@Override
	protected final void applyBackgroundImage() {
		/* Do nothing. */
	}

	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.common.AbstractVisualComponent#applyBorder()
	 */
	@Override
	protected final void applyBorder() {
		ContentNode borderNode = (ContentNode) node.getAttribute(AttributeKey.BORDER_NODE);
		if (borderNode != null) {
		        Integer thickness = (Integer) borderNode.getAttribute(AttributeKey.BORDER_THICKNESS);
		        Color col = (Color) borderNode.getAttribute(AttributeKey.BORDER_COLOR);
		        // The thickness is unboxed, so a border node without a thickness throws
		        // NullPointerException.
		        setBorder(BorderFactory.createMatteBorder(thickness.intValue(), thickness.intValue(), thickness.intValue(), thickness.intValue(), col));
		} else {
		        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY));
		}
	}

	/**
	 * Configures the original bounds for this component.  This takes into account
	 * the height of a label if one exists.
	 */
	@Override
	protected final void loadOriginalBounds() {
		Integer xPos = (Integer) node.getAttribute(AttributeKey.X_COORD);
		Integer yPos = (Integer) node.getAttribute(AttributeKey.Y_COORD);
		Integer hght = (Integer) node.getAttribute(AttributeKey.HEIGHT);
		Integer wdth = (Integer) node.getAttribute(AttributeKey.WIDTH);
		
		// The title sits above the well inside the content rectangle, so the well moves down and
		// shrinks by the title height. Example: y 100 and height 300 with a 40-pixel title give y
		// 140 and height 260.
		if (title != null) {
			/* An offset is required for a title. */
			yPos += title.getHeight();
			hght -= title.getHeight();
		}
		
		setOriginalBounds(new Rectangle(xPos, yPos, wdth, hght));
		scaleBounds();
	}

	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.common.AbstractVisualComponent#applyZOrder()
	 */
	@Override
	protected final void applyZOrder() {
		setZOrder(3);
	}

	/* (non-Javadoc)
	 * @see com.dorlera.exam.module.core.ui.components.common.ContentAwareSwingComponent#buildComponentFromContentModel()
	 */
	@Override
	public final void buildComponentFromContentModel() {
		applyBorder();
		loadOriginalBounds();
		applyBackgroundColor();
		applyZOrder();
		// Shifting is enabled so tokens reflow when added or removed.
		setShiftingEnabled(true);
		
		/* 
		 * As we have a scroll pane enclosing this component we must supply our own
		 * component pane.
		 */
		if (this.scrollPane == null) {
                        JComponent tokenPanel = this.getComponentPane();
                        this.scrollPane = new JScrollPane(tokenPanel);
		
                        // The scroll pane becomes the component pane; getComponentPane must be
                        // read before this call.
                        setComponentPane(this.scrollPane);
                        this.scrollPane.getViewport().setOpaque(false);
				
                        /*
                         * No horizontal scrolling in token well - auto-wrap required.
                         */
                        this.scrollPane.setHorizontalScrollBar(null);
                
                        /*
                         * Add listeners for viewport changes and vertical scroll bar events.
                         */
                        this.scrollPane.getViewport().addChangeListener(new TokenLayoutChangeListener(this));
                        JScrollBar vert = this.scrollPane.getVerticalScrollBar();
                        // Watches the vertical bar being shown or hidden, which changes the width
                        // available to tokens.
                        vert.addComponentListener(new TokenLayoutHideListener(this));
		}
	}

	/**
	 * Returns whether or not the provided token can be accepted into the well.
	 * <p>
	 * This implementation always returns {@code true}.
	 * </p>
	 * 
	 * @param dropToken The token to be accepted.  Must not be {@code null}.
	 * @return {@code true} if the token may be dropped into the well,
	 * or {@code false} otherwise.
	 */
	@Override
	public final boolean canAcceptToken(@Nonnull Token dropToken) {
		// Throws on null even though any non-null token is accepted.
		Validator.requireNonNull("dropToken", dropToken);
		return true;
	}
	
	/**
	 * Service method used to obtain the position manager.
	 * 
	 * @return the model; never {@code null}.
	 */
	@Nonnull
	final AbstractTokenPositionManager getModel() {
	        return (AbstractTokenPositionManager) this.getPositionManager();
	}
	
	/**
	 * Returns the width of the vertical scroll bar, if it is visible.
	 * 
	 * @return The width of the vertical scroll bar or 0 if the vertical scroll bar is not
	 * visible.
	 */
	final int getVerticalScrollBarWidth() {
	        int width = 0;
	        // Needs the scroll pane, so it may only be called after
	        // buildComponentFromContentModel.
	        JScrollBar vBar = this.scrollPane.getVerticalScrollBar();
	        if (vBar.isVisible()) {
	                width =  vBar.getWidth();
	        }
	        return width;
	}
	
	/**
	 * Accessor method used to obtain this token well viewport.
	 * 
	 * @return The viewport.
	 */
	final JViewport getScrollViewport() {
	        return this.scrollPane.getViewport();
	}

        @Override
        public final void tokenClicked(Token token) {
                final AbstractTokenPositionManager model = (AbstractTokenPositionManager) this.getPositionManager();
                // A click on a token in another well, or on empty space, clears this well's
                // selection.
                if (model.isTokenPresent(token)) {
                        model.selectToken((ContentToken) token);
                } else {
                        model.deselectToken();
                }
        }
        
        @Override
        public final void setName(String name) {
                /*
                 * We need to ensure the vertical scroll bar receives this name too.
                 */
                super.setName(name);
		
                // The scroll pane exists only after buildComponentFromContentModel, so calling
                // this earlier throws NullPointerException.
                JScrollBar vBar = this.scrollPane.getVerticalScrollBar();
                vBar.setName(name + "_scrollbar");
        }

		/**
		 * Returns this well's title.
		 * 
		 * @return The title; may be {@code null}.
		 */
		public final ListLabel getTitle() {
			return title;
		}
}
