/*
 * Names three vertical positions, top, middle and bottom, in that order.
 */
package pearson.layout;

public enum VerticalAlignment2 {

	TOP,
	MIDDLE,
	BOTTOM
}
