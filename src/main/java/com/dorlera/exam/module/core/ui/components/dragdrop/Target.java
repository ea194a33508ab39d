/*
 * Turns a content node into a drop target that holds at most one token, centred in it, and reports
 * what it holds through a response communicator. A drop onto an occupied target first sends the
 * old token back through its original source's dropToken, then takes the new one. A pickup empties
 * the target. Each change calls updateResponse with the target's ident and either the held token's
 * ident or an empty string, so the communicator must be set before the first drop or pickup.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;
import com.dorlera.util.Validator;
import pearson.model2.Node2;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Target extends Label implements TokenHolder
{
	public Target()
	{
		setName("Target");
		
		tokenRestrictions = new ArrayList<String>();
	}

	@Override
	public final void buildComponentFromContentModel()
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
		setResponseRequired((Boolean) getContentNode().getAttribute(DragDropAttributeKey.RESPONSE_REQUIRED));
		setText((String) getContentNode().getAttribute(DragDropAttributeKey.STYLED_TEXT));

		// Restriction nodes are reduced to their ident strings. A missing attribute yields an
		// empty list, so every token is accepted.
		List<String> restrictions = new ArrayList<String>();
		Node2[] scratchArray = (Node2[]) getContentNode().getAttribute(DragDropAttributeKey.TOKEN_RESTRICTIONS);
		if (scratchArray != null)
		{
			for (Node2 restrictionNode : scratchArray)
			{
				restrictions.add((String) restrictionNode.getAttribute(DragDropAttributeKey.IDENT));
			}
		}
		// setTokenRestrictions appends to the existing list rather than replacing it, so building
		// a second time adds the same idents again.
		setTokenRestrictions(restrictions);
	}

	@Override
	public final void shiftTokens()
	{}

	@Override
	public final boolean canAcceptToken(final Token token)
	{
		Validator.requireNonNull("token",		token);

		// Restrictions act as a deny list: a token is refused only when its ident appears in the
		// list.
		boolean canAccept = true;

		if (tokenRestrictions.contains(token.getIdent()))
		{
			canAccept = false;
		}
		return canAccept;
	}

	private void updateConstraints()
	{
		// Centres the held token using its current size. For a 100x40 target and a 60x20 token the
		// margins are 40 and 20, giving a location of (20, 10). A token larger than the target
		// gets a negative offset.
		final int horizontalMargin = getWidth() - token.getWidth();
		final int verticalMargin = getHeight() - token.getHeight();
		token.setBounds(horizontalMargin / 2, verticalMargin / 2, token.getWidth(), token.getHeight());
	}

	/**
	 * Place a token in the target.
	 */
	@Override
	public final void dropToken(final Token dropToken)
	{
		Validator.requireNonNull("dropToken",		dropToken);
		
		// The previous occupant is repainted, removed and handed back to its original source
		// before the new token is stored, so the target never holds two tokens.
		if (token != null)
		{
			repaint(token.getX(), token.getY(), token.getWidth(), token.getHeight());
			remove(token);
			token.getOriginalTokenSource().dropToken(token);
		}

		token = dropToken;
		updateConstraints();
		// The token takes on the target's sequence, overwriting the value it was built with.
		token.setSequence(sequence);
		token.setTokenHolder(this);

		add(dropToken, DROP_LAYER);
		revalidate();
		// Reports the new token's ident under this target's ident. This needs responseCommunicator
		// to have been set.
		responseCommunicator.updateResponse(ident, token.getIdent());
	}

	@Override
	public final Token findTokenAt(final Point point)
	{
		Token hitToken = null;
		if (token != null)
		{
			Rectangle bounds = token.getBounds();
			// The point is in this target's coordinates and is shifted into the token's own. With
			// the token at (20, 10), a point at (25, 15) is tested as (5, 5).
			if (token.contains(point.x - bounds.x, point.y - bounds.y))
			{
				hitToken = token;
			}
		}
		return hitToken;
	}

	public final int getSequence()
	{
		return sequence;
	}

	public final List<String> getTokenRestrictions()
	{
		// This is a read-only view, so restrictions appended later also show up in lists already
		// handed out.
		return Collections.unmodifiableList(tokenRestrictions);
	}

	public final boolean isResponseRequired()
	{
		return responseRequired;
	}

	@Override
	public final Token pickupToken(final Token tokenToPickup)
	{
		Validator.requireNonNull("tokenToPickup",		tokenToPickup);

		// Only the held token may be picked up, matched by ident. An empty target and an ident
		// mismatch are both illegal state.
		if (token == null)
		{
			throw new IllegalStateException(String.format(
					"Attempt to remove token ident '%s' from target ident '%s' that had no token",
					tokenToPickup.getIdent(), ident));
		}
		else if (!tokenToPickup.getIdent().equals(token.getIdent()))
		{
			throw new IllegalStateException(String.format(
					"Attempt to remove token ident '%s' from target ident '%s' that holds token ident'%s'.",
					tokenToPickup.getIdent(), ident, token.getIdent()));
		}

		remove(tokenToPickup);
		revalidate();
		token = null;
		// An empty string tells the communicator the target is now empty; getValue returns the
		// same value.
		responseCommunicator.updateResponse(ident, "");
		return tokenToPickup;
	}

	public final void setIdent(final String ident)
	{
		Validator.requireNonNull("ident",		(Object) ident);

		this.ident = ident;
		setName(toString());
	}

	public final void setResponseCommunicator(final ResponseCommunicator communicator)
	{
		this.responseCommunicator = communicator;
	}

	public final void setResponseRequired(final Boolean responseRequired)
	{
		// A null attribute counts as not required.
		this.responseRequired = responseRequired != null && responseRequired;
	}

	@Override
	public final void setRuntimeConfiguration(final RuntimeConfiguration runtimeConfiguration)
	{
		super.setRuntimeConfiguration(runtimeConfiguration);

		// A held token gets the new configuration too and is re-centred against the resulting
		// sizes.
		if (token != null)
		{
			token.setRuntimeConfiguration(runtimeConfiguration);
			updateConstraints();
		}
	}

	public final void setSequence(final Integer sequence)
	{
		Validator.requireNonNull("sequence", sequence);

		this.sequence = sequence;
	}

	public final void setTokenRestrictions(final List<String> tokenRestrictions)
	{
		this.tokenRestrictions.addAll(tokenRestrictions);
	}

	@Override
	public final String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("Target:");
		buffer.append(ident == null ? "" : ident);
		return buffer.toString();
	}

	public final String getIdent()
	{
		return ident;
	}

	private String ident;
	private int sequence;
	private ResponseCommunicator responseCommunicator;
	private boolean responseRequired;
	private Token token;
	private List<String> tokenRestrictions;

	public final String getValue()
	{
		String ident = "";
		if (token != null)
		{
			ident = token.getIdent();
		}
		return ident;
	}
}
