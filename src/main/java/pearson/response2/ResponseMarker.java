/*
 * Declares an empty package-private final class with no members.
 */
package pearson.response2;

final class ResponseMarker
{
}
