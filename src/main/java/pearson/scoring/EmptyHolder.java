/*
 * Declares an empty package-private final class with no members.
 */
package pearson.scoring;

final class EmptyHolder
{
}
