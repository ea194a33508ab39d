/*
 * Sampling modes that RangeMetadata selects from its distribution text.
 */
package pearson.itempool;

enum DistributionType {
    UNIFORM, NORMAL
}
