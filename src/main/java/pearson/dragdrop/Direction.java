package pearson.dragdrop;

/**
 * Direction enumeration.
 */
enum Direction {
	/**
	 * Left.
	 */
	LEFT,
	
	/**
	 * Right.
	 */
	RIGHT,
	
	/**
	 * Up.
	 */
	UP,
	
	/**
	 * Down.
	 */
	DOWN;
}
