/*
 * An empty final class with no members, visible only inside this package.
 */
package pearson.scoring;

final class ScoringDefaults
{
}
