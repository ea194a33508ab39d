package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;

import java.awt.Point;

/**
 * Keeps track of where tokens sit inside a token source and how they are placed, picked up and
 * returned.
 */
public interface TokenPositionManager
{
	/**
	 * Add a token to this token source.
	 * 
	 * @param token			the token to add.
	 */
	void addToken(Token token);

	/**
	 * Find a token at the given point.
	 * 
	 * @param p
	 * 
	 * @return	the token, or null.
	 */
	Token findTokenAt(Point p);

	/**
	 * Determine if single use tokens are in effect.
	 * 
	 * @return	true=tokens are single use.
	 */
	boolean isSingleUseTokens();

	/**
	 * Determine if a given token is present.
	 * 
	 * @param token
	 * 
	 * @return	true=token is present.
	 */
	boolean isTokenPresent(Token token);

	/**
	 * @param token
	 * 
	 * @return	the picked-up token.
	 */
	Token pickupToken(Token token);

	/**
	 * @param token			the token to return to this token source.
	 */
	void returnTokenToPosition(Token token);

	/**
	 * Called when scaling changes so positions can be recomputed.
	 */
	void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration);

	/**
	 * Controls whether remaining tokens move when one is removed.
	 */
	void setShiftingEnabled(boolean shiftingEnabled);

	/**
	 * With single use tokens, a token is taken out of the source when picked up instead of being
	 * copied.
	 */
	void setSingleUseTokens(boolean singleUseTokens);

	void shiftTokens();
}
