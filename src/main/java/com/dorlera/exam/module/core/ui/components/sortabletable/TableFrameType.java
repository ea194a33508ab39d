package com.dorlera.exam.module.core.ui.components.sortabletable;

/**
 * Defines the possible frame types (visible borders) of a table.
 */
public enum TableFrameType {

	/**
	 * No sides are visible.
	 */
	VOID(false, false, false, false),
	/**
	 * The top side only.
	 */
	ABOVE(true, false, false, false),
	/**
	 * The bottom side only.
	 */
	BELOW(false, false, true, false),
	/**
	 * The top and bottom sides only.
	 */
	HSIDES(true, false, true, false),
	/**
	 * The left-hand side only.
	 */
	LHS(false, true, false, false),
	/**
	 * The right-hand side only.
	 */
	RHS(false, false, false, true),
	/**
	 * The right and left sides only.
	 */
	VSIDES(false, true, false, true),
	/**
	 * All four sides.
	 */
	BOX(true, true, true, true),
	/**
	 * All four sides.
	 */
	BORDER(true, true, true, true);

	private final boolean top;
	private final boolean left;
	private final boolean bottom;
	private final boolean right;

	/**
	 * Arguments run top, left, bottom, right, clockwise from the top; constant tables must keep
	 * that order.
	 */
	private TableFrameType(boolean top, boolean left, boolean bottom, boolean right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public boolean isBottom() {
		return bottom;
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isRight() {
		return right;
	}

	public boolean isTop() {
		return top;
	}
}
