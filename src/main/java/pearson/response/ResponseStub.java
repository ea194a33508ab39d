/*
 * Package-private class with no members and no behavior.
 */
package pearson.response;

final class ResponseStub
{
}
