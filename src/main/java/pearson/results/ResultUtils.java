/*
 * Declares an empty package-private final class with no declared members.
 */
package pearson.results;

final class ResultUtils
{
}
