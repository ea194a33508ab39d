/*
 * Describes a draggable token built from a content node, carrying an ident, a sequence, a home
 * position and two links: the holder it currently sits in and the source it first came from.
 * Sources set both links when a token is added. Targets update the holder on drop and use the
 * original source to send a displaced token back.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.util.Validator;

public class Token extends Label
{
	public Token()
	{
		setName("Token");
	}

	@Override
	public void buildComponentFromContentModel()
	{
		applyBorder();
		loadOriginalBounds();
		applyBackgroundColor();
		applyBackgroundImage();

		Integer sequence = (Integer) getContentNode().getAttribute(DragDropAttributeKey.SEQUENCE);
		setSequence(sequence);

		applyVerticalAlignment();
		applyZOrder();
		setIdent((String) getContentNode().getAttribute(DragDropAttributeKey.IDENT));
		setText((String) getContentNode().getAttribute(DragDropAttributeKey.STYLED_TEXT));
	}

	/**
	 *	@return	the home x position of this token, or -1 if not set.
	 */
	final int getHomeX()
	{
		return homeX;
	}

	/**
	 *	@return	the home y position of this token, or -1 if not set.
	 */
	final int getHomeY()
	{
		return homeY;
	}

	public String getIdent()
	{
		return ident;
	}

	public TokenSource getOriginalTokenSource()
	{
		return originalTokenSource;
	}

	public int getSequence()
	{
		return sequence;
	}

	public TokenHolder getTokenHolder()
	{
		return tokenHolder;
	}

	/**
	 * Builds a copy from the same content node, configuration and resource locator, sharing the
	 * original source and current holder. The home position is not copied and stays at -1.
	 */
	public Token newInstance()
	{
		Token token = new Token();
		token.initialize(getContentNode(), getRuntimeConfiguration(), getResourceLocator());
		token.setOriginalTokenSource(getOriginalTokenSource());
		token.setTokenHolder(getTokenHolder());
		return token;
	}

	final void setHomeX(final int x)
	{
		homeX = x;
	}

	final void setHomeY(final int y)
	{
		homeY = y;
	}

	public void setIdent(final String ident)
	{
		Validator.requireNonNull("ident",		(Object) ident);

		this.ident = ident;
		// The component name becomes "Token:" plus the ident, as built by toString.
		setName(toString());
	}

	public void setOriginalTokenSource(final TokenSource originalTokenSource)
	{
		this.originalTokenSource = originalTokenSource;
	}

	public void setSequence(final Integer sequence)
	{
		Validator.requireNonNull("sequence", sequence);

		this.sequence = sequence;
	}

	public void setTokenHolder(final TokenHolder holder)
	{
		// The holder is replaced without telling the previous one, so callers detach the token
		// from its old holder themselves.
		tokenHolder = holder;
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("Token:");
		buffer.append(ident == null ? "" : ident);
		return buffer.toString();
	}

	private String ident;
	private int sequence;
	private int homeX = -1;
	private int homeY = -1;
	private TokenHolder tokenHolder;
	private TokenSource originalTokenSource;
}
