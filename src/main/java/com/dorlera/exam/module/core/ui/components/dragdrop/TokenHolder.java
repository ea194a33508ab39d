package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.awt.Point;

/**
 * Interface for components that offer a place to drag and drop tokens.
 */
public interface TokenHolder
{
	/**
	 * @param token
	 * 
	 * @return	true = yes, can accept token
	 */
	boolean canAcceptToken(Token token);

	/**
	 * Places the token in this holder; implementations may throw if the token is not accepted.
	 */
	void dropToken(Token token);

	/**
	 * Find a token at the given point.
	 * 
	 * @param point
	 * 
	 * @return	the token, or null.
	 */
	Token findTokenAt(Point point);

	/**
	 * @param token
	 * 
	 * @return	the picked-up token.
	 */
	Token pickupToken(Token token);

	/**
	 * Rearranges the held tokens; holders that keep a single token may do nothing.
	 */
	void shiftTokens();
}
