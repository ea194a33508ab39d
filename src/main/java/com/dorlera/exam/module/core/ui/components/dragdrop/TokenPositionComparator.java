package com.dorlera.exam.module.core.ui.components.dragdrop;

import java.util.Comparator;

/**
 * Orders slots ascending by their token's sequence; equal sequences compare as 0.
 */
final class TokenPositionComparator implements Comparator<TokenSlot>
{
	final DragDropTokenPositionManager manager;

	TokenPositionComparator(DragDropTokenPositionManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Compares two token slots by the sequence of their tokens.
	 * 
	 * @param s1
	 *            first token slot
	 * @param s2
	 *            second token slot
	 * @return int indicating ordering of tokens
	 */
	@Override
	public final int compare(TokenSlot s1, TokenSlot s2)
	{
		int s1s = s1.token.getSequence();
		int s2s = s2.token.getSequence();

		// Explicit comparisons avoid the overflow that subtracting two large sequences could
		// cause.
		if (s1s < s2s)
		{
			return -1;
		}
		if (s1s > s2s)
		{
			return 1;
		}

		return 0;
	}
}
