/*
 * Possible results of Range.classify, placing a value against the bounds.
 */
package pearson.distribution;

public enum RangePosition {
    OVER_MAX,
    AT_MAX,
    IN_RANGE,
    AT_MIN,
    UNDER_MIN
}
