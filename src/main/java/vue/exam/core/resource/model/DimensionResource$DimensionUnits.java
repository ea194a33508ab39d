/*
 * Marks whether a dimension value is absolute or a percentage of its container.
 */
package vue.exam.core.resource.model;

public enum DimensionResource$DimensionUnits {
	ABSOLUTE,
	PERCENTAGE
}
