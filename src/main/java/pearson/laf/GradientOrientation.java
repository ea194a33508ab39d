/*
 * Names the axis along which GradientPanel blends its colors.
 */
package pearson.laf;

public enum GradientOrientation {
	HORIZONTAL, VERTICAL;
}
