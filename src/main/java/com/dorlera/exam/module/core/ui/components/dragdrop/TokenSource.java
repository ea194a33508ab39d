/*
 * Provides a panel that holds the tokens given to it and lets them be dragged out and dropped
 * back. addVisualComponent records each token's ident and registers the token with a position
 * manager, which then decides positions, hits and pickups. In single-use mode a picked-up token is
 * also removed from the pane and re-added on return. When the contents outgrow the bounds,
 * calcPreferredSize wraps the pane in a scroll pane. After that, getComponentPane and findTokenAt
 * see through the wrapper, and a view observer tracks whether everything has been scrolled into
 * view.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class TokenSource extends VisualComponent implements TokenHolder
{
	public TokenSource()
	{
		tokenIdents = new ArrayList<String>();
		positionManager = new DragDropTokenPositionManager();
	}

	public void addVisualComponent(final VisualComponent child)
	{
		Validator.requireNonNull("component",	child);

		if (!isAcceptableComponent(child))
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append("Only ");
			buffer.append(getComponentNoun());
			buffer.append(" can be added to a ");
			buffer.append(getClass().getName());
			buffer.append('.');
			throw new IllegalArgumentException(buffer.toString());
		}

		// Each child goes into the pane at a layer given by its own z-order.
		getComponentPane().add(child, Integer.valueOf(child.getZOrder()));

		if (child instanceof Token)
		{
			Token token = (Token) child;
			token.setTokenHolder(this);
			token.setOriginalTokenSource(this);

			// canAcceptToken checks this ident list, so only tokens that started here can be
			// dropped back. The list may hold duplicates.
			tokenIdents.add(token.getIdent());
			positionManager.addToken(token);
		}
	}

	@Override
	protected void onConfigurationChanged()
	{
		applyBorder();
		scaleBounds();
		applyBackgroundImage();
	}

	@Override
	public void buildComponentFromContentModel()
	{
		applyBorder();
		loadOriginalBounds();
		applyBackgroundColor();
		applyBackgroundImage();
		applyZOrder();
		// The Boolean attribute is unboxed on the way in, so a node without SHIFTING_ENABLED
		// raises NullPointerException.
		setShiftingEnabled((Boolean) getContentNode().getAttribute(DragDropAttributeKey.SHIFTING_ENABLED));
	}

	/**
	 * Compute the size needed to contain the contents of this component.
	 * 
	 * @return	the dimension needed to contain the contents of this component.
	 */
	protected final Dimension computeContentSize()
	{
		Dimension dimension = new Dimension();
		JComponent container = getComponentPane();
		// The extent is the largest right edge and bottom edge over all children, measured from
		// the pane origin. With no children it is 0x0, and negative positions never shrink it.
		for (Component child : container.getComponents())
		{
			dimension.width = Math.max(dimension.width,
					child.getX() + child.getWidth());
			dimension.height = Math.max(dimension.height,
					child.getY() + child.getHeight());
		}

		return dimension;
	}

	public void calcPreferredSize()
	{
		JComponent container = getComponentPane();
		Dimension dimension = computeContentSize();

		Rectangle bounds = getBounds();
		// Scrolling starts when either content dimension exceeds the bounds. For example, bounds
		// of 200x100 with a token spanning x 180 to 250 give a content width of 250 and wrap the
		// pane.
		if (bounds.width < dimension.width || bounds.height < dimension.height)
		{
			// Put the container in a scrollpane
			JScrollPane scrollPane = new JScrollPane(container);
			setComponentPane(scrollPane);
			// The inner container gets the content size as its preferred size, so the scroll pane
			// knows how far it can scroll.
			container.setPreferredSize(dimension);

			JViewport scrollPaneViewport = scrollPane.getViewport();
			scrollPaneViewport.setOpaque(false);
			scrollPane.getVerticalScrollBar().setUnitIncrement(10);
			scrollPane.getVerticalScrollBar().setBlockIncrement(50);
			scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
			scrollPane.getHorizontalScrollBar().setBlockIncrement(50);

			viewObserver = new CompletelyViewedObserver(scrollPane);
			// The reset to the origin is queued with invokeLater, so it runs after the current
			// event has finished.
			SwingUtilities.invokeLater(new ViewportResetter(this, scrollPane));
		}
	}

	@Override
	public boolean canAcceptToken(final Token dropToken)
	{
		Validator.requireNonNull("dropToken",		dropToken);

		return tokenIdents.contains(dropToken.getIdent());
	}

	@Override
	public void dropToken(final Token token)
	{
		Validator.requireNonNull("token",		token);

		// Only tokens whose ident was added here are accepted; anything else is illegal state.
		if (!canAcceptToken(token))
		{
			throw new IllegalStateException(
					String.format("Token '%s' was dropped on token source '%s' but wasn't accepted.",
							token.getIdent(), this));
		}

		// There are three outcomes. A token already present in single-use mode is an error. A
		// token already present otherwise changes nothing. An absent token is returned to its
		// position, re-added to the pane in single-use mode because pickup removed it there, and
		// given this source as holder.
		if (positionManager.isTokenPresent(token))
		{
			if (positionManager.isSingleUseTokens())
			{
				throw new IllegalStateException(
						String.format("Token ident '%s' was dropped on token source '%s' "
								+ "although it was already present.",
								token.getIdent(), this));
			}
		}
		else
		{
			positionManager.returnTokenToPosition(token);
			if (positionManager.isSingleUseTokens())
			{
				getComponentPane().add(token, Integer.valueOf(token.getZOrder()));
			}
			token.setTokenHolder(this);
		}
	}

	/**
	 * Get the plural noun that describes the type of component to be added.
	 * 
	 * @return	a plural noun.
	 */
	protected String getComponentNoun()
	{
		return "tokens";
	}

	@Override
	public Token findTokenAt(final Point point)
	{
		// The point is made relative to the content area by removing the border insets, and if the
		// pane scrolls the view position is added. For example, insets of 2 and 2, point (50, 30)
		// and view position (0, 120) give (48, 148).
		Point contentPoint = new Point(point);
		Insets insets = getInsets();
		contentPoint.x -= insets.left;
		contentPoint.y -= insets.top;

		JComponent view = super.getComponentPane();
		if (view instanceof JScrollPane)
		{
			JScrollPane scrollPane = (JScrollPane) view;
			JViewport viewport = scrollPane.getViewport();
			Point viewPosition = viewport.getViewPosition();

			// Adjust the point for the viewport's scroll position
			contentPoint.x += viewPosition.x;
			contentPoint.y += viewPosition.y;
			Rectangle pointBounds = new Rectangle(viewPosition.x, viewPosition.y, 
					viewport.getWidth(), viewport.getHeight());
			// Points outside the visible part of the view return null, so scrolled-away tokens
			// cannot be hit.
			if (!pointBounds.contains(contentPoint))
			{
				return null;
			}
		}

		return positionManager.findTokenAt(contentPoint);
	}

	@Override
	public JComponent getComponentPane()
	{
		// Callers get the scrolled content rather than the scroll pane, so adding, removing and
		// measuring tokens keeps working after calcPreferredSize. A scroll pane whose view is not
		// a JComponent is illegal state.
		JComponent returnValue = super.getComponentPane();
		if (returnValue instanceof JScrollPane)
		{
			JScrollPane scrollPane = (JScrollPane) returnValue;
			JViewport viewport = scrollPane.getViewport();
			Component view = viewport.getView();
			if (view != null && view instanceof JComponent)
			{
				returnValue = (JComponent) view;
			}
			else
			{
				throw new IllegalStateException("Unexpected value for view.");
			}
		}
		return returnValue;
	}

	/**
	 * @return	the token position manager.
	 */
	protected final TokenPositionManager getPositionManager()
	{
		return positionManager;
	}

	/**
	 * Determine if the given component is acceptable on this token source.
	 * 
	 * @param component		the component to test.
	 * 
	 * @return	true=component is acceptable.
	 */
	protected boolean isAcceptableComponent(final Component component)
	{
		return component instanceof Token;
	}

	/**
	 * Determine if this token source is set for single use tokens.
	 * 
	 * @return	true=this token source is set for single use tokens.
	 */
	public boolean isSingleUseTokens()
	{
		return positionManager.isSingleUseTokens();
	}

	/**
	 * Determine if all of the content in the viewport has been viewed.
	 * If the viewport doesn't need to be scrolled, it is considered viewed.
	 * 
	 * @return	true=all of the content in the viewport has been viewed.
	 */
	public boolean isViewedCompletely()
	{
		// Without a scroll pane there is nothing to scroll, so the content counts as viewed.
		boolean result = true;
		if (viewObserver != null)
		{
			result = viewObserver.isViewedCompletely();
		}
		return result;
	}

	@Override
	public Token pickupToken(final Token token)
	{
		Token pickedUpToken = positionManager.pickupToken(token);
		// In single-use mode the token leaves the pane; otherwise the pane keeps it.
		if (positionManager.isSingleUseTokens())
		{
			getComponentPane().remove(pickedUpToken);
		}
		return pickedUpToken;
	}

	@Override
	public void setRuntimeConfiguration(final RuntimeConfiguration runtimeConfiguration)
	{
		super.setRuntimeConfiguration(runtimeConfiguration);
		positionManager.setRuntimeConfiguration(runtimeConfiguration);
	}

	public void setShiftingEnabled(final boolean shiftingEnabled)
	{
		positionManager.setShiftingEnabled(shiftingEnabled);
	}

	public void setSingleUseTokens(final boolean singleUseTokens)
	{
		positionManager.setSingleUseTokens(singleUseTokens);
	}

	public void setTokenPositionManager(final TokenPositionManager positionManager)
	{
		// The replacement does not receive tokens already registered with the previous manager, so
		// it has to be set before tokens are added.
		if (positionManager == null)
		{
			throw new IllegalArgumentException("Token position manager may not be null");
		}
		this.positionManager = positionManager;
	}

	@Override
	public void shiftTokens()
	{
		positionManager.shiftTokens();
	}

	@Override
	public String toString()
	{
		Rectangle bounds = this.getBounds();
		return super.toString() + "[x=" + bounds.x + ", y=" + bounds.y + ", w=" + bounds.width + ", h=" + bounds.height + "]";
	}

	private TokenPositionManager positionManager;
	private CompletelyViewedObserver viewObserver;
	private List<String> tokenIdents;
}
